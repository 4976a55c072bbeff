/*
 * Toggles the video between playing and paused on click and swaps the button icon to show the next
 * action.
 */
package com.cyvotia.app468311.activity;

import android.view.View;

import com.cyvotia.app468311.R;

final class VideoPlayPauseListener implements View.OnClickListener {

    private VideoViewActivityNew activity;

    VideoPlayPauseListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored while the controls are hidden or before buffering has marked the
        // video ready.
        if (this.activity.controlsVisible && this.activity.videoReady) {
            if (this.activity.videoView.isPlaying()) {
                this.activity.videoView.pause();
                this.activity.playButton.setImageResource(R.drawable.play_icon);
                return;
            }
            this.activity.videoView.start();
            this.activity.playButton.setImageResource(R.drawable.pause_icon);
        }
    }
}
