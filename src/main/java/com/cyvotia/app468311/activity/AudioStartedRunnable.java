package com.cyvotia.app468311.activity;

import android.view.View;

final class AudioStartedRunnable implements Runnable {
    private AudioPlayerListener holder;

    AudioStartedRunnable(AudioPlayerListener listener) {
        this.holder = listener;
    }

    @Override
    public final void run() {
        // The loading bar and the play button are hidden; the pause button is shown.
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.playButton.setVisibility(View.GONE);
        this.holder.pauseButton.setVisibility(View.VISIBLE);
    }
}
