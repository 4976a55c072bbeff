/*
 * Any touch-down on the video shows the controls and schedules their auto-hide; returning false
 * leaves the event to the view's own handling.
 */
package com.cyvotia.app468311.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
    private VideoViewActivityNew activity;

    VideoTouchListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.showControls();
            this.activity.scheduleHide();
        }
        return false;
    }
}
