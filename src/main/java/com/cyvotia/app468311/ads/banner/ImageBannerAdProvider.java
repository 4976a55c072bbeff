/*
 * Shows the bundled banner drawable in an ImageView. The image is local, so bindListener reports
 * it loaded at once and ignores the view.
 */
package com.cyvotia.app468311.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.ads.AdCallback;
import com.cyvotia.app468311.ads.AdProvider;

/**
 * Uses provided image as an advertisement.
 */
public final class ImageBannerAdProvider implements AdProvider
{
	
	@Override
	public View createView(Activity activity, View parentView)
	{
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(R.drawable.banner);
		
		return imageView;
	}
	
	@Override
	public void bindListener(View view, AdCallback listener)
	{
		// A null listener is allowed, and then nothing is reported.
		if (listener != null)
		{
			listener.onLoaded();
		}
	}
}
