package com.cyvotia.app468311.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.ads.AdCallback;

final class MainLayoutCallback implements AdCallback {
    private MainActivity activity;
    private LinearLayout layout;

    MainLayoutCallback(MainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onLoaded() {
        // The loaded ad goes into the container, which is then made visible.
        this.layout.addView(this.activity.adView);
        this.layout.setVisibility(View.VISIBLE);
        ViewGroup viewGroup = (ViewGroup) this.activity.findViewById(R.id.main_content_flipper);
        // The cast requires the flipper to sit inside a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewGroup.getLayoutParams();
        // Grows by adBarHeight on each load, so repeated loads add up.
        layoutParams.bottomMargin += this.activity.adBarHeight;
        viewGroup.setLayoutParams(layoutParams);
    }
}
