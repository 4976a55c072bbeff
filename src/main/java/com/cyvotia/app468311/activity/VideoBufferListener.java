package com.cyvotia.app468311.activity;

import android.widget.VideoView;

import com.cyvotia.app468311.media.video.VideoProgressThread;
import com.cyvotia.app468311.module.TrackerModule;

final class VideoBufferListener extends VideoProgressThread {
    final VideoPreparedListener player;

    VideoBufferListener(VideoPreparedListener videoPreparedListener, VideoView video) {
        super(video);
        this.player = videoPreparedListener;
    }

    @Override
    public final void onProgress(float f) {
        // Here f is scaled by max directly as a fraction, while onBufferUpdate treats f as a
        // percentage.
        player.progressBar.setProgress((int) (f * ((float) player.progressBar.getMax())));
    }

    @Override
    public final void onBufferUpdate(float f) {
        TrackerModule.getTracker().debug("Video buffer at " + f);
        // Start playback once more than 10% is buffered
        if (!player.videoActivity.videoReady && (player.videoActivity.bufferPercent <= 0.0f || f > 10.0f)) {
            VideoViewActivityNew.markVideoReady(player.videoActivity);
            player.videoActivity.runOnUiThread(new PlaybackStartRunnable(this));
        } else {
            // e.g. f 4 shows 40, i.e. progress toward the threshold of 10.
            float f2 = (f / 10.0f) * 100.0f;
            player.videoActivity.runOnUiThread(new BufferingMessageRunnable(this, f2));
        }
        // e.g. f 50 on a bar with max 1000 gives secondary progress 500.
        player.progressBar.setSecondaryProgress((int) (((float) player.progressBar.getMax()) * (f / 100.0f)));
    }
}
