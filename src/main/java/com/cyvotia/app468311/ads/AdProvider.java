package com.cyvotia.app468311.ads;

import android.app.Activity;
import android.view.View;

/**
 * Abstracts advertisement provider and allows various advertisement provider bindings.
 */
public interface AdProvider
{
	/**
	 * Creates new instance of ad view.
	 *
	 * @param activity to create View in ad for.
	 * @param parentView view the new ad view relates to.
	 * @return View instance with ad.
	 */
	View createView(Activity activity, View parentView);

	/**
	 * Prepares ad for display.
	 *
	 * @param view to prepare.
	 * @param listener notified when the ad is loaded, may be null.
	 */
	void bindListener(View view, AdCallback listener);
}
