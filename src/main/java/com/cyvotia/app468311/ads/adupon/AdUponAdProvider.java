/*
 * Builds an ad request URL from bundled config settings, the display width and device details,
 * then shows it in a WebView with JavaScript enabled. createView stores the URL in a field and
 * bindListener loads it, so createView must run first on the same instance. Until then adUrl is
 * null and bindListener does nothing. Each createView call overwrites the stored URL, so
 * bindListener loads the one from the latest call.
 */
package com.cyvotia.app468311.ads.adupon;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.ads.AdCallback;
import com.cyvotia.app468311.ads.AdProvider;
import com.cyvotia.app468311.ads.custom.AdWebViewClient;
import com.cyvotia.app468311.config.BundledConfig;

import java.security.InvalidParameterException;

/**
 * Provides advertisements from the AdUpon ad proxy.
 */
public final class AdUponAdProvider implements AdProvider
{
	private final AdUponToken token = new AdUponToken();
	/**
	 * Written by createView and read by bindListener; stays null until createView has run.
	 */
	private String adUrl = null;
	
	@Override
	public View createView(Activity activity, View parentView)
	{
		if (activity == null)
		{
			throw new InvalidParameterException();
		}
		
		// retrieve ad type
		BundledConfig config = SystemManager.getInstance().getConfig().getSettings();
		// The segments below are appended with no separator, so a configured base needs its own
		// trailing slash, as the fallback has.
		String adUponApi = config.getStringOrFallback("ads.adupon.url", "http://adproxy.mobi/mproxy/");
		
		StringBuilder builder = new StringBuilder();
		builder.append(adUponApi);
		
		builder.append("f/");
		
		// append network id
		builder.append(config.getString("ads.adupon.network.id"));
		
		// finish set, append advertisement id
		builder.append("/");
		builder.append(config.getString("ads.adupon.site.id"));
		builder.append("/");
		
		builder.append("0/");
		
		// display metrics aware
		int width = SystemManager.getInstance().getDisplay().getMetrics().widthPixels;
		// Raw pixels, not dp: a width of 320 px is over 300 and gives w.320/h.50/, while 300 px or
		// less gives w.300/h.50/.
		if (width > 300)
		{
			builder.append("w.320/h.50/");
		}
		else
		{
			builder.append("w.300/h.50/");
		}
		
		// append device details (unique device id, device model)
		String uniqueDeviceId = "d." + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID) + "/";
		// String concatenation turns a null ANDROID_ID into the text "null" rather than failing.
		builder.append(uniqueDeviceId);
		String modelName = "mmn." + Build.DEVICE + "/";
		builder.append(modelName);
		
		// Resulting shape: base + "f/" + network id + "/" + site id + "/0/" + size segment +
		// "d.<id>/" + "mmn.<device>/".
		adUrl = builder.toString();
		
		// create view
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		
		// return loaded view
		return webView;
	}

	@Override
	public void bindListener(View view, AdCallback listener)
	{
		// A view that is not a WebView throws ClassCastException here, while a null view passes
		// the cast and is then skipped.
		WebView webView = (WebView) view;
		if (webView != null)
		{
			if (adUrl != null)
			{
				if (listener != null)
				{
					webView.setWebViewClient(new AdWebViewClient(listener, webView.getContext()));
				}
				
				webView.loadUrl(adUrl);
			}
		}
	}
}
