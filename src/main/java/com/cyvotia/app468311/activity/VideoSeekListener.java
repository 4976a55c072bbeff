/*
 * Stops the auto-hide and, if the video is playing, the progress updates while the seek bar is
 * dragged, then seeks and restarts them on release.
 */
package com.cyvotia.app468311.activity;

import android.widget.SeekBar;

final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    private VideoViewActivityNew activity;

    VideoSeekListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (this.activity.controlsVisible) {
            // The float cast avoids integer division; for example, progress 250 of 1000 on a
            // 120000 ms video seeks to 30000 ms.
            this.activity.videoView.seekTo((int) ((float) seekBar.getProgress() / seekBar.getMax() * this.activity.videoView.getDuration()));
            if (this.activity.videoView.isPlaying()) {
                this.activity.playbackTask.resumeUpdates();
            }
            this.activity.scheduleHide();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Runs before the visibility check, so the pending hide is dropped in every case.
        this.activity.cancelHide();
        if (this.activity.controlsVisible && this.activity.videoView.isPlaying()) {
            this.activity.playbackTask.pause();
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
