package com.cyvotia.aidl;

interface IAudioServiceCallback {
    void onPrepared();
    void onBufferingUpdate(float percent);
    void onSeekComplete();
    void onCompletion();
    void onError(String message);
    void onProgress(float progress);
    void onStarted();
    void onPaused();
    void onResumed();
    void onReleased();
}
