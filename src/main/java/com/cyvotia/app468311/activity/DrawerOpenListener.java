/*
 * When the sliding drawer finishes opening, passes the image view and the shared rectangle to
 * MainActivity.updateRefreshRect, so the refresh hit area is recalculated after the drawer moves.
 */
package com.cyvotia.app468311.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app468311.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    private MainActivity activity;
    private CustomImageView view;
    private Rect rect;

    DrawerOpenListener(MainActivity activity, CustomImageView view, Rect rect) {
        this.activity = activity;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public final void onDrawerOpened() {
        MainActivity.updateRefreshRect(view, rect);
    }
}
