package com.cyvotia.aidl;

import com.cyvotia.aidl.IAudioServiceCallback;

interface IAudioService {
    void init(String pageUrl, String mediaUrl, String title, String entryUrl);
    String getCurrentUrl();
    void seekTo(int position);
    int getDuration();
    float getBufferedPercent();
    boolean isPlaying();
    void prepare();
    void startProgressUpdates();
    void stopProgressUpdates();
    void play();
    void pause();
    void resume();
    void release();
    void registerCallback(IAudioServiceCallback callback);
    void unregisterCallback();
}
