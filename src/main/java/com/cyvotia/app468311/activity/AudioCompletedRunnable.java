package com.cyvotia.app468311.activity;

final class AudioCompletedRunnable implements Runnable {
    private AudioPlayerListener holder;

    AudioCompletedRunnable(AudioPlayerListener audioPlayerListener) {
        this.holder = audioPlayerListener;
    }

    @Override
    public final void run() {
        // Same view switch as the started case.
        this.holder.progressBar.setVisibility(8);
        this.holder.artView.setVisibility(8);
        this.holder.contentView.setVisibility(0);
        // The player is also started here, on the UI thread.
        this.holder.activity.audioPlayer.play();
    }
}
