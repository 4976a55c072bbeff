/*
 * Runs on the UI thread to hide the loading bar and the play button, show the pause button, and
 * then start the audio player held by the listener's activity.
 */
package com.cyvotia.app468311.activity;

import android.view.View;

final class AudioCompletedRunnable implements Runnable {
    private AudioPlayerListener holder;

    AudioCompletedRunnable(AudioPlayerListener listener) {
        this.holder = listener;
    }

    @Override
    public final void run() {
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.playButton.setVisibility(View.GONE);
        this.holder.pauseButton.setVisibility(View.VISIBLE);
        // The player is also started here, on the UI thread.
        this.holder.activity.audioPlayer.play();
    }
}
