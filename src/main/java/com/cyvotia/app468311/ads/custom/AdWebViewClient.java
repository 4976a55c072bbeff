/*
 * WebView client that sends every link navigation to an ACTION_VIEW intent and reports the first
 * finished page to the listener. The pageLoaded flag makes the callback fire at most once: after
 * the first finish or error, later page finishes are silent.
 */
package com.cyvotia.app468311.ads.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app468311.ads.AdCallback;

/**
 * Ad web view client performing URL redirection to default Android browser.
 */
public final class AdWebViewClient extends WebViewClient
{
	public AdWebViewClient(AdCallback listener, Context context)
	{
		this.listener = listener;
		this.context = context;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// open URL in default browser
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
		
		// stop loading
		return true;
	}
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		if (!pageLoaded)
		{
			pageLoaded = true;
			
			// The listener must be non-null; both providers in this package create this client
			// only when they have a listener.
			listener.onLoaded();
		}
	}
	
	/**
	 * An error before any finish sets the flag without notifying, so this client never calls the
	 * listener afterward.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		if (!pageLoaded)
		{
			pageLoaded = true;
		}
	}
	
	// -------------------------------- //
	
	private boolean pageLoaded = false;
	private final AdCallback listener;
	private final Context context;
}
