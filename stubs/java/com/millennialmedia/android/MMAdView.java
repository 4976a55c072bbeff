/* Stand-in for the Millennial Media ad SDK's MMAdView: ad services are not rebuilt, so it is a
 * plain empty view that logs its ad request's settings and each request (tag MMAdView). */
package com.millennialmedia.android;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {

	private static final String TAG = "MMAdView";

	public MMAdView(Activity activity, String apid, String adType, int refreshInterval,
			Hashtable<String, String> params) {
		super(activity);
		Log.i(TAG, "new " + apid + " " + adType + " " + refreshInterval + " " + params);
	}

	public void callForAd() {
		Log.i(TAG, "callForAd");
	}
}
