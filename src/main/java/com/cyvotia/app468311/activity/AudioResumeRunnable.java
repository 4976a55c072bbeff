package com.cyvotia.app468311.activity;

import android.view.View;

final class AudioResumeRunnable implements Runnable {
    private AudioPlayerListener holder;

    AudioResumeRunnable(AudioPlayerListener listener) {
        this.holder = listener;
    }

    @Override
    public final void run() {
        // Does nothing unless the player reports it is playing. Only then is the audio state reset
        // and the pause button shown.
        if (this.holder.activity.audioPlayer.isPlaying()) {
            WebViewActivity.showAudioBar(this.holder.activity);
            this.holder.playButton.setVisibility(View.GONE);
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.pauseButton.setVisibility(View.VISIBLE);
        }
    }
}
