/*
 * Screen with a title bar, one tab hosting PhoneGapActivityGroup, and an optional bar ad. onCreate
 * sets the title from the section extra and forwards all extras to the tab. When ads are enabled
 * it asks the ads module for a view. It then binds a section list whose clicks finish this screen
 * with a result. The adView field is shared with AdLayoutCallback and ResultFinisher and is torn
 * down in onDestroy.
 */
package com.cyvotia.app468311.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.ads.AdCallback;
import com.cyvotia.app468311.section.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity {

    /**
     * Package-private so AdLayoutCallback can read it; it stays null when ads are disabled.
     */
    View adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);

        // Zero turns off window animations for this screen.
        getWindow().setWindowAnimations(0);

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, because a null bundle makes this line throw. A
        // missing section title leaves the layout's own text in place.
        String title = bundle.getString("section");
        if(title != null) {
            TextView titleView = (TextView) findViewById(R.id.slider_text);
            titleView.setText(title);
        }

        TabHost mTabHost = getTabHost();

        Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        // The group gets the same extras and hands them on to its embedded activity.
        intent.putExtras(getIntent().getExtras());
        TabHost.TabSpec spec =
            mTabHost.newTabSpec("PhoneGapActivityGroup")
                    .setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
                    .setContent(intent);

        mTabHost.addTab(spec);
        mTabHost.setCurrentTab(0);

        // Bar ad
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_marker);

        if (SystemManager.getInstance().getAds().isAdsEnabled()) {
            AdCallback adCallback;
            adView = SystemManager.getInstance().getAds().createView(this, adLayout);
            // The callback reads adView from this activity when the ad loads, so it must be
            // assigned before bindListener.
            adCallback = new AdLayoutCallback(this, adLayout);
            SystemManager.getInstance().getAds().bindListener(adView, adCallback);
        }

        // adView is passed even when it is null, which happens when ads are disabled.
        SectionListBinder.bind(this, new ResultFinisher(this, adView));

    }

    @Override
    protected void onDestroy() {
        // Detach the ad view from its parent before destroying it; an ad that never loaded has none.
        if (adView != null) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Only a WebView-based ad view is destroyed; other view types are just detached and
            // dropped.
            if (adView instanceof WebView) {
                ((WebView) adView).destroy();
            }
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly with a zero transition, so the screen closes without the default exit
        // animation.
        this.finish();
        overridePendingTransition(0, 0);
    }


}
