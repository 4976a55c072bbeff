/*
 * Shows a local HTML ad tag from the app's assets in a WebView with JavaScript enabled. createView
 * builds the view, and bindListener installs the link-redirecting client when a listener is given,
 * then loads the asset page.
 */
package com.cyvotia.app468311.ads.custom;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app468311.ads.AdCallback;
import com.cyvotia.app468311.ads.AdProvider;

import java.security.InvalidParameterException;

/**
 * Loads a custom ad tag.
 */
public final class CustomTagAdProvider implements AdProvider
{
	
	@Override
	public View createView(Activity activity, View parentView)
	{
		if (activity == null)
		{
			throw new InvalidParameterException();
		}
		
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		
		return webView;
	}
	
	@Override
	public void bindListener(View view, AdCallback listener)
	{
		// A view that is not a WebView fails this cast, and a null view is rejected below instead
		// of being ignored.
		WebView webView = (WebView) view;
		if (webView == null)
		{
			throw new InvalidParameterException();
		}
		
		if (listener != null)
		{
			webView.setWebViewClient(new AdWebViewClient(listener, webView.getContext()));
		}

		webView.loadUrl("file:///android_asset/custom_ad_tag.html");
	}
}
