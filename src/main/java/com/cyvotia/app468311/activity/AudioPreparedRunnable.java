package com.cyvotia.app468311.activity;

import android.view.View;

final class AudioPreparedRunnable implements Runnable {
    private AudioPlayerListener holder;

    AudioPreparedRunnable(AudioPlayerListener listener) {
        this.holder = listener;
    }

    @Override
    public final void run() {
        // The loading bar and the play button are hidden; the pause button is shown.
        holder.progressBar.setVisibility(View.GONE);
        holder.playButton.setVisibility(View.GONE);
        holder.pauseButton.setVisibility(View.VISIBLE);
    }
}
