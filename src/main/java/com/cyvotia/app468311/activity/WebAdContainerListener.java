/*
 * Ad callback that, once the ad has loaded, adds the activity's adView to the holder layout and
 * makes the holder visible. WebViewActivity sets adView before binding this listener.
 */
package com.cyvotia.app468311.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app468311.ads.AdCallback;

final class WebAdContainerListener implements AdCallback
{
	private WebViewActivity webActivity;
	private LinearLayout container;

	WebAdContainerListener(WebViewActivity webActivity, LinearLayout container)
	{
		this.webActivity = webActivity;
		this.container = container;
	}
	
	@Override
	public final void onLoaded()
	{
		container.addView(webActivity.adView);
		container.setVisibility(View.VISIBLE);
	}
}
