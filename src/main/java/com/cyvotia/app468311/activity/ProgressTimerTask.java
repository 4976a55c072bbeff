package com.cyvotia.app468311.activity;

import java.util.TimerTask;

/**
 * Timer callbacks run off the UI thread, so hiding the controls is posted with runOnUiThread.
 */
final class ProgressTimerTask extends TimerTask {
    final  VideoViewActivityNew activity;

    ProgressTimerTask(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new VideoProgressRunnable(this));
    }
}
