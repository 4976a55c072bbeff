/*
 * Implements every AudioCallback method with an empty body, so whatever the audio service reports,
 * errors and completion included, returns at once without touching VideoViewActivityNew or any
 * other state. The listener exists only so the AudioClient has an object to call. Making the video
 * screen react to playback means filling in these methods.
 */
package com.cyvotia.app468311.activity;

import com.cyvotia.app468311.media.audio.AudioCallback;

/**
 * The video screen starts its AudioClient with no sources, only to bind the audio service, so
 * every player callback is ignored.
 */
final class VideoAudioListener implements AudioCallback {
    final VideoViewActivityNew activity;

    VideoAudioListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onStarted() {}

    @Override
    public final void onProgress(float percent) {}

    @Override
    public final void onBufferUpdate(float percent) {}

    @Override
    public final void onResumed() {}

    @Override
    public final void onConnected() {}

    @Override
    public final void onPrepared() {}

    @Override
    public final void onPaused() {}

    @Override
    public final void onError(String description) {}

    @Override
    public final void onCompletion() {}
}
