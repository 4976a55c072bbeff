/*
 * When the sliding drawer finishes closing, recomputes the refresh hit rectangle from the image
 * view through MainActivity.updateRefreshRect, so touch checks use the view's new position.
 */
package com.cyvotia.app468311.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app468311.ui.CustomImageView;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    private MainActivity activity;
    private CustomImageView view;
    private Rect rect;

    DrawerCloseListener(MainActivity activity, CustomImageView view, Rect rect) {
        this.activity = activity;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public final void onDrawerClosed() {
        MainActivity.updateRefreshRect(view, rect);
    }
}
