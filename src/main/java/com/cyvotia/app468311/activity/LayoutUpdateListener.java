/*
 * Each time the custom image view reports a layout pass, refreshes the shared rectangle through
 * MainActivity.updateRefreshRect so the refresh touch area matches the view after layout.
 */
package com.cyvotia.app468311.activity;

import android.graphics.Rect;

import com.cyvotia.app468311.ui.CustomImageView;

final class LayoutUpdateListener implements CustomImageView.OnLayoutListener {
    private MainActivity activity;
    private CustomImageView view;
    private Rect rect;

    LayoutUpdateListener(MainActivity activity, CustomImageView view, Rect rect) {
        this.activity = activity;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public final void onLayout() {
        MainActivity.updateRefreshRect(view, rect);
    }
}
