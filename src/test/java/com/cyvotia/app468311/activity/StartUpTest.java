/*
 * Robolectric tests of the start-up path. Each test resets app state with AppTestSupport.setUp,
 * launches SplashActivity, checks how long the splash was held, and then follows the activity the
 * splash started to MainActivity. The first test also waits for the feed list to fill, then checks
 * the entry order and the title text. The second test removes the active network before the splash
 * starts, so the splash waits out its longer limit. tearDown runs after every test so that state
 * does not carry into the next one.
 */
package com.cyvotia.app468311.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.R;
import com.cyvotia.app468311.feed.components.Entity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUp();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	@Test
	public void splashPreloadsTheFirstFeedThenTheMainScreenListsItNewestFirst() throws Exception {
		SplashActivity splash = AppTestSupport.startSplash();
		// the local feed preloads well within splash.min.ms (500), so the splash is held that long
		assertTrue(System.currentTimeMillis() - splash.startTime >= 500);
		Activity main = AppTestSupport.follow(splash);
		assertTrue(main instanceof MainActivity);

		ListView list = main.findViewById(R.id.feedview);
		// The list fills asynchronously, so the looper is idled until the adapter exists and holds
		// four entries. Reading items before that point would fail.
		AppTestSupport.idleUntil("the feed list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("Harbour reopens after repairs", ((Entity) list.getAdapter().getItem(0)).getTitle());
		assertEquals("Market square", ((Entity) list.getAdapter().getItem(3)).getTitle());
		// the title comes from the live config the stand-in server serves for build 1
		assertEquals("Demo Live", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
	}

	@Test
	public void offlineTheSplashGivesUpAfterSplashMaxMs() throws Exception {
		// setUp is called again here only to get the Application and its connectivity service. A
		// null active network in the shadow makes the device look offline.
		ConnectivityManager cm = (ConnectivityManager) AppTestSupport.setUp().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = AppTestSupport.startSplash();
		// With no network the splash holds for its maximum of 5000 ms before it leaves.
		assertTrue(System.currentTimeMillis() - splash.startTime >= 5000);
		assertTrue(AppTestSupport.follow(splash) instanceof MainActivity);
	}
}
