/*
 * Treats a touch-down inside the shared refresh rectangle as a refresh request; the drawer and
 * layout listeners keep that rectangle up to date.
 */
package com.cyvotia.app468311.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app468311.module.TrackerModule;

final class RefreshTouchListener implements View.OnTouchListener {
    private MainActivity activity;
    private Rect rect;

    RefreshTouchListener(MainActivity activity, Rect rect) {
        this.activity = activity;
        this.rect = rect;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The debug check avoids building the log string when debugging is off.
            if (TrackerModule.getTracker().isDebugEnabled()) {
                TrackerModule.getTracker().debug("Slider touch at [" + ((int) motionEvent.getRawX()) + "," + ((int) motionEvent.getRawY()) + "]");
            }
            // Raw screen coordinates are used, so the test does not depend on which view received
            // the touch.
            if (rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                if (TrackerModule.getTracker().isDebugEnabled()) {
                    TrackerModule.getTracker().debug("Refresh touched");
                }
                this.activity.refresh();
                return true;
            }
        }
        // Returning false lets the view handle every other event, and any touch-down outside the
        // rectangle, normally.
        return false;
    }
}
