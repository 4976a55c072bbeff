package com.cyvotia.app468311.activity;

final class AudioStoppedRunnable implements Runnable {
    private AudioPlayerListener holder;

    AudioStoppedRunnable(AudioPlayerListener audioPlayerListener) {
        this.holder = audioPlayerListener;
    }

    @Override
    public final void run() {
        // Art is shown and content removed; the progress bar is left unchanged.
        holder.artView.setVisibility(0);
        holder.contentView.setVisibility(8);
    }
}
