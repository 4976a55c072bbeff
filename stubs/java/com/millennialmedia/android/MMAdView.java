/* Stand-in for the Millennial Media ad SDK's MMAdView: ad services are not rebuilt, so it is a
 * plain empty view that keeps its ad request's settings and counts the requests. */
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {

	private final String apid;
	private int requests;

	public MMAdView(Activity activity, String apid, String adType, int refreshInterval,
			Hashtable<String, String> params) {
		super(activity);
		this.apid = apid;
	}

	public void callForAd() {
		requests++;
	}

	public String getApid() {
		return apid;
	}

	public int getRequests() {
		return requests;
	}
}
