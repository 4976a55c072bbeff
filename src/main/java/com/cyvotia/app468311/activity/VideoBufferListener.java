package com.cyvotia.app468311.activity;

import android.widget.VideoView;

import com.cyvotia.app468311.media.video.VideoProgressThread;
import com.cyvotia.app468311.module.TrackerModule;

final class VideoBufferListener extends VideoProgressThread {
    final VideoPreparedListener player;

    VideoBufferListener(VideoPreparedListener prepared, VideoView video) {
        super(video);
        this.player = prepared;
    }

    @Override
    public final void onProgress(float fraction) {
        // Here the value is scaled by max directly as a fraction, while onBufferUpdate gets a
        // percentage.
        player.progressBar.setProgress((int) (fraction * player.progressBar.getMax()));
    }

    @Override
    public final void onBufferUpdate(float percent) {
        TrackerModule.getTracker().debug("Video buffer at " + percent);
        // Start playback once more than 10% is buffered
        if (!player.videoActivity.videoReady && (player.videoActivity.bufferPercent <= 0.0f || percent > 10.0f)) {
            VideoViewActivityNew.markVideoReady(player.videoActivity);
            player.videoActivity.runOnUiThread(new PlaybackStartRunnable(this));
        } else {
            // e.g. 4 shows 40, i.e. progress toward the threshold of 10.
            float shownPercent = (percent / 10.0f) * 100.0f;
            player.videoActivity.runOnUiThread(new BufferingMessageRunnable(this, shownPercent));
        }
        // e.g. 50 on a bar with max 1000 gives secondary progress 500.
        player.progressBar.setSecondaryProgress((int) (player.progressBar.getMax() * (percent / 100.0f)));
    }
}
