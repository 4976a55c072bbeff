package com.cyvotia.app468311.activity;

import android.graphics.Rect;

import com.cyvotia.app468311.ui.CustomImageView;

/**
 * Recomputes the refresh hit rect after each layout of the image view, keeping it aligned with the
 * view.
 */
final class LayoutUpdateListener implements CustomImageView.OnLayoutListener {
    private MainActivity activity;
    private CustomImageView view;
    private Rect rect;

    LayoutUpdateListener(MainActivity mainActivity, CustomImageView customImageView, Rect rect2) {
        activity = mainActivity;
        view = customImageView;
        rect = rect2;
    }

    @Override
    public final void onLayout() {
        MainActivity.updateRefreshRect(view, rect);
    }
}
