package com.cyvotia.app468311.activity;

/**
 * Posted by ProgressTimerTask, so the controls are hidden on the UI thread.
 */
final class VideoProgressRunnable implements Runnable {
    private ProgressTimerTask holder;

    VideoProgressRunnable(ProgressTimerTask task) {
        this.holder = task;
    }

    @Override
    public final void run() {
        VideoViewActivityNew.hideControls(this.holder.activity);
    }
}
