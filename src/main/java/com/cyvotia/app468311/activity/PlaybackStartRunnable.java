/*
 * Posted once enough video is buffered: closes the buffering dialog, starts the video, shows the
 * controls with an auto-hide scheduled, and switches the button to the pause icon.
 */
package com.cyvotia.app468311.activity;

import com.cyvotia.app468311.R;

final class PlaybackStartRunnable implements Runnable {
    private VideoBufferListener holder;

    PlaybackStartRunnable(VideoBufferListener listener) {
        this.holder = listener;
    }

    @Override
    public final void run() {
        this.holder.player.dialog.dismiss();
        this.holder.player.videoActivity.videoView.start();
        this.holder.player.videoActivity.showControls();
        this.holder.player.videoActivity.scheduleHide();
        this.holder.player.videoActivity.playButton.setImageResource(R.drawable.pause_icon);
    }
}
