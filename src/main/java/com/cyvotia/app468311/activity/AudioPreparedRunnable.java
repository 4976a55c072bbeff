package com.cyvotia.app468311.activity;

final class AudioPreparedRunnable implements Runnable {
    private AudioPlayerListener holder;

    AudioPreparedRunnable(AudioPlayerListener audioPlayerListener) {
        this.holder = audioPlayerListener;
    }

    @Override
    public final void run() {
        // Loading bar and art become GONE (8); the content view becomes VISIBLE (0).
        holder.progressBar.setVisibility(8);
        holder.artView.setVisibility(8);
        holder.contentView.setVisibility(0);
    }
}
