package com.cyvotia.app468311.activity;

final class AudioStartedRunnable implements Runnable {
    private AudioPlayerListener holder;

    AudioStartedRunnable(AudioPlayerListener audioPlayerListener) {
        this.holder = audioPlayerListener;
    }

    @Override
    public final void run() {
        // Loading bar and art become GONE (8); the content view becomes VISIBLE (0).
        this.holder.progressBar.setVisibility(8);
        this.holder.artView.setVisibility(8);
        this.holder.contentView.setVisibility(0);
    }
}
