/*
 * Builds an MMAdView from config settings and the display size, then requests an ad when bound.
 * createView fills a MillennialAdParams with the main config's ad tag as apid, the configured type
 * and a width/height table, and takes the view's id from the parent. bindListener casts the view
 * back, calls callForAd and reports loaded at once, without waiting for the ad to arrive.
 */
package com.cyvotia.app468311.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.ads.AdCallback;
import com.cyvotia.app468311.ads.AdProvider;
import com.cyvotia.app468311.config.BundledConfig;
import com.cyvotia.app468311.util.DensityUtils;
import com.cyvotia.app468311.util.ViewUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/**
 * Millennial advertisement provider.
 */
public final class MillennialAdProvider implements AdProvider
{
	
	@Override
	public View createView(Activity activity, View parentView)
	{
		// initialize params
		MillennialAdParams params = new MillennialAdParams();
		
		// initialize with config properties
		BundledConfig config = SystemManager.getInstance().getConfig().getSettings();
		
		// retrieve ad type
		String adType = config.getStringOrDefault("ads.millennial.type", "MMBannerAdBottom");
		// Height in dp, 53 when the setting is absent; it is turned into pixels before it goes
		// into the request table.
		int rawAdHeight = config.getInt("ads.raw.height", 53);
		
		// The ad tag from the main config is used as the apid.
		String apid = SystemManager.getInstance().getConfig().getConfig().getAdTag();
		
		params.setApid(apid);
		params.setAdType(adType);
		params.markInitialized();
		
		Hashtable<String, String> adParams = new Hashtable<String, String>();
		// Width and height go into the ad request as strings in pixels; only the height is in dp.
		int width = SystemManager.getInstance().getDisplay().getMetrics().widthPixels;
		adParams.put("width", String.valueOf(width));
		adParams.put("height", String.valueOf(DensityUtils.dpToPx(rawAdHeight)));
		params.setParams(adParams);
		
		// create view
		MMAdView adView = new MMAdView(activity, params.getApid(), params.getAdType(), params.getRefreshInterval(),
				params.getParams());
		// The parent view is used only here, to pick the new view's id.
		adView.setId(ViewUtils.nextChildId(parentView));
		
		// return view
		return adView;
	}
	
	@Override
	public void bindListener(View view, AdCallback listener)
	{
		// Only views made by createView pass this cast.
		MMAdView adView = (MMAdView) view;
		adView.callForAd();
		
		// The listener fires as soon as the request starts, not when the ad response comes in.
		if (listener != null)
		{
			listener.onLoaded();
		}
	}
}
