/*
 * Shows a loaded ad by adding the tab activity's ad view to the given layout and making that
 * layout visible.
 */
package com.cyvotia.app468311.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app468311.ads.AdCallback;

final class AdLayoutCallback implements AdCallback {

    private PhoneGapTabActivity tabActivity;
    private LinearLayout layout;

    AdLayoutCallback(PhoneGapTabActivity tabActivity, LinearLayout layout) {
        this.tabActivity = tabActivity;
        this.layout = layout;
    }

    @Override
    public final void onLoaded() {
        // Reads adView only when the ad loads, so the activity must have assigned it by then.
        layout.addView(tabActivity.adView);
        layout.setVisibility(View.VISIBLE);
    }
}
