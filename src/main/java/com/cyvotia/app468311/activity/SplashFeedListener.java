/*
 * Splash feed callback that races SplashTimeoutThread under this object's lock: an uncancelled
 * success marks minDelayDone and sends 10001 to the splash handler, while errors are only
 * reported.
 */
package com.cyvotia.app468311.activity;

import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.callback.ResultCallback;

final class SplashFeedListener implements ResultCallback
{
	private SplashActivity splashActivity;
	/**
	 * Set by the timeout thread once it has ended the splash itself, so a later success does
	 * nothing.
	 */
	boolean cancelled;
	
	SplashFeedListener(SplashActivity splashActivity)
	{
		this.splashActivity = splashActivity;
		cancelled = false;
	}
	
	@Override
	public final void onComplete(Object result, Integer responseCode) 
	{
	}

	@Override
	public final synchronized void onSuccess(Object result, Integer responseCode) 
	{
		if (!cancelled)
		{
			splashActivity.minDelayDone = true;
			splashActivity.getHandler().sendEmptyMessage(10001);
		}
	}

	@Override
	public final void onMessage(String message) {}

	@Override
	public final void onError(Exception e, Integer responseCode) 
	{
		ErrorReporter.report(e);
	}
}
