/*
 * Polls every 100 ms until timeoutMillis have passed since splash.startTime or the feed listener
 * has set minDelayDone. If the feed never succeeded, it clears the feed store, cancels the
 * listener and opens the next screen itself.
 */
package com.cyvotia.app468311.activity;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.feed.FeedStore;
import com.cyvotia.app468311.module.FeedModule;

final class SplashTimeoutThread extends Thread
{
	private SplashActivity splash;
	private int timeoutMillis;
	private SplashFeedListener listener;

	public SplashTimeoutThread(SplashActivity splash, int timeoutMillis, SplashFeedListener listener) 
	{
		super();
		this.splash = splash;
		this.timeoutMillis = timeoutMillis;
		this.listener = listener;
	}

	@Override
	public final void run() 
	{
		//Simple sleep for a set time
		long timeNow = System.currentTimeMillis();
		
		// For example, with timeoutMillis 3000 and a start 1200 ms ago, about 18 more polls run.
		// An interrupt skips the time update and the loop polls again.
		while (timeNow - splash.startTime < timeoutMillis && !splash.minDelayDone) 
		{
			try 
			{
				Thread.sleep(100L);
				timeNow = System.currentTimeMillis();
			}
			catch (InterruptedException e) 
			{
			}
		}
		
		// Under the listener's lock, so a feed success either comes first and ends the splash
		// itself, or finds the listener cancelled.
		synchronized (listener)
		{
			if (!splash.minDelayDone)
			{
				FeedModule feedModule = SystemManager.getInstance().getFeed();
				if (feedModule != null)
				{
					FeedStore store = feedModule.getFeedStore();
					if (store != null)
						store.clear();
				}
				
				listener.cancelled = true;
				splash.openNextScreen();
			}
		}
	}
}
