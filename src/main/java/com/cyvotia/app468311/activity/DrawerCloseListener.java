package com.cyvotia.app468311.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app468311.ui.CustomImageView;

/**
 * Recomputes the refresh hit rect after the drawer closes. RefreshTouchListener tests touches
 * against this rect.
 */
final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    private MainActivity activity;
    private CustomImageView view;
    private Rect rect;

    DrawerCloseListener(MainActivity mainActivity, CustomImageView customImageView, Rect rect2) {
        activity = mainActivity;
        view = customImageView;
        rect = rect2;
    }

    @Override
    public final void onDrawerClosed() {
        MainActivity.updateRefreshRect(view, rect);
    }
}
