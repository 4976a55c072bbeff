package com.cyvotia.app468311.activity;

import android.view.View;

final class AudioStoppedRunnable implements Runnable {
    private AudioPlayerListener holder;

    AudioStoppedRunnable(AudioPlayerListener listener) {
        this.holder = listener;
    }

    @Override
    public final void run() {
        // The play button is shown and the pause button hidden; the progress bar is left unchanged.
        holder.playButton.setVisibility(View.VISIBLE);
        holder.pauseButton.setVisibility(View.GONE);
    }
}
