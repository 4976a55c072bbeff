package com.cyvotia.app468311.activity;

final class AudioPausedRunnable implements Runnable {
    private AudioPlayerListener holder;

    AudioPausedRunnable(AudioPlayerListener audioPlayerListener) {
        this.holder = audioPlayerListener;
    }

    @Override
    public final void run() {
        // Art is shown and content removed; the progress bar is untouched.
        holder.artView.setVisibility(0);
        holder.contentView.setVisibility(8);
    }
}
