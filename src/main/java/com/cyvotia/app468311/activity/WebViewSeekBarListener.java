package com.cyvotia.app468311.activity;

import android.widget.SeekBar;

import com.cyvotia.app468311.module.TrackerModule;

/**
 * Applies a drag on the audio seek bar to the player. Drags are ignored unless the audio bar is
 * visible.
 */
final class WebViewSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private WebViewActivity activity;

    WebViewSeekBarListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.audioBarVisible) {
            TrackerModule.getTracker().debug("Seek bar is at " + seekBar.getProgress());
            // Fraction of the bar; e.g. progress 30 of max 200 gives 0.15.
            float fraction = (float) seekBar.getProgress() / seekBar.getMax();
            // Never seek past what has been buffered so far
            if (((int) (100.0f * fraction)) > this.activity.audioPlayer.getMaxBuffered()) {
                fraction = this.activity.audioPlayer.getMaxBuffered() / 100.0f;
            }
            // e.g. 0.15 of a 240000 ms duration seeks to 36000 ms.
            int position = (int) (fraction * this.activity.audioPlayer.getDuration());
            TrackerModule.getTracker().debug("MediaPlayer seeking to " + position);
            this.activity.audioPlayer.seekTo(position);
            this.activity.seeking = false;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (this.activity.audioBarVisible) {
            // While this is true, AudioPlayerListener skips playback progress updates, so they do
            // not fight the drag.
            this.activity.seeking = true;
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
