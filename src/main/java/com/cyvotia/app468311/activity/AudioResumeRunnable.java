package com.cyvotia.app468311.activity;

final class AudioResumeRunnable implements Runnable {
    private AudioPlayerListener holder;

    AudioResumeRunnable(AudioPlayerListener audioPlayerListener) {
        this.holder = audioPlayerListener;
    }

    @Override
    public final void run() {
        // Does nothing unless the player reports it is playing. Only then is the audio state reset
        // and the content shown.
        if (this.holder.activity.audioPlayer.isPlaying()) {
            WebViewActivity.showAudioBar(this.holder.activity);
            this.holder.artView.setVisibility(8);
            this.holder.progressBar.setVisibility(8);
            this.holder.contentView.setVisibility(0);
        }
    }
}
