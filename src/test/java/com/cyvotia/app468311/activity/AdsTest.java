/*
 * Checks how MainActivity and the HTML section put an ad view into the ad_marker layout, depending
 * on the configured ad type and tag and on whether ads are enabled and the device is online. Each
 * case first loads the config through SystemManager. adType then overrides its ad fields, and only
 * after that is an activity built, so the activity reads the changed values. Tests that cover
 * several cases call AppTestSupport.tearDown between them, so each new adType call and activity
 * starts from reset app state rather than the previous activity's.
 */
package com.cyvotia.app468311.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.phonegap.PhoneGapTabActivity;
import com.millennialmedia.android.MMAdView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * The Application returned by AppTestSupport.setUp; its content resolver and connectivity
	 * service are read and changed by the tests.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.setUp();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	/** Loads the config as the app does, then sets the ad type and tag the config would carry. */
	private void adType(String type, String tag) throws Exception {
		SystemManager.getInstance().getConfig().onCreate(app);
		// configure takes the setter name, its parameter type and the value. Only the millennial
		// case uses a non-empty tag, and the other types pass an empty string.
		AppTestSupport.configure("setAdType", String.class, type);
		AppTestSupport.configure("setAdTag", String.class, tag);
	}

	private static LinearLayout marker(MainActivity main) {
		return main.findViewById(R.id.ad_marker);
	}

	/** What the Millennial stand-in was handed, in order. */
	private static List<String> adLog() {
		// Entries arrive in call order. The millennial test expects the constructor entry,
		// starting "new <tag> " with its width and height, followed by "callForAd" entries.
		return AppTestSupport.logged("MMAdView");
	}

	@Test
	public void theMainScreenShowsTheDebugBannerInItsAdMarkerOnceLoaded() throws Exception {
		adType("debug", "");
		MainActivity main = (MainActivity) AppTestSupport.start();

		// The debug banner is already in the marker straight after start, unlike the web types
		// below, which wait for their page to finish.
		assertEquals(1, marker(main).getChildCount());
		ImageView banner = (ImageView) marker(main).getChildAt(0);
		assertEquals(R.drawable.banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, marker(main).getVisibility());
		// the content makes room for the bar
		View flipper = main.findViewById(R.id.main_content_flipper);
		// A bottom margin equal to adBarHeight keeps the flipper's content from running under the
		// ad bar.
		assertEquals(main.adBarHeight, ((FrameLayout.LayoutParams) flipper.getLayoutParams()).bottomMargin);
	}

	@Test
	public void webAdsShowAfterTheirFirstPageFinishes() throws Exception {
		adType("custom", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView custom = (WebView) main.adView;
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(custom).getLastLoadedUrl());
		// The WebView has loaded its page but is not yet attached, so the marker is still empty.
		assertEquals(0, marker(main).getChildCount());
		// the host's part: the page finishes (twice: only the first one counts)
		WebViewClient client = shadowOf(custom).getWebViewClient();
		// Two finishes are sent, yet the marker holds exactly one child afterwards, so a repeated
		// finish must not add the view again.
		client.onPageFinished(custom, "file:///android_asset/custom_ad_tag.html");
		client.onPageFinished(custom, "file:///android_asset/custom_ad_tag.html");
		assertEquals(1, marker(main).getChildCount());
		assertSame(custom, marker(main).getChildAt(0));
		AppTestSupport.tearDown();

		adType("adupon", "");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView adupon = (WebView) main.adView;
		String url = shadowOf(adupon).getLastLoadedUrl();
		String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The expected url joins fixed size segments (w.320, h.50) with the ANDROID_ID and
		// Build.DEVICE read at run time, so it matches whatever values Robolectric reports.
		assertEquals(AppTestSupport.HOST + "/mproxy/f/1/1/0/w.320/h.50/d." + androidId + "/mmn." + Build.DEVICE + "/", url);
		assertEquals(0, marker(main).getChildCount());
		shadowOf(adupon).getWebViewClient().onPageFinished(adupon, url);
		assertSame(adupon, marker(main).getChildAt(0));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void theMillennialAdCarriesTheTagAndIsRequestedAgainOnASectionTapAndRefresh() throws Exception {
		adType("millennial", "apid-42");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(marker(main).getChildAt(0) instanceof MMAdView);
		assertTrue(adLog().get(0).startsWith("new apid-42 "));
		// the screen width is already in pixels; the 53 dp height is converted (density 1.5)
		int width = main.getResources().getDisplayMetrics().widthPixels;
		// Worked number under hdpi: 53 dp × 1.5 = 79.5, and the expected height=79 shows the
		// fraction is dropped rather than rounded.
		assertTrue(adLog().get(0), adLog().get(0).contains("width=" + width) && adLog().get(0).contains("height=79"));
		// Exactly two entries at this point: the constructor at index 0 and a single callForAd at
		// index 1.
		assertEquals(1, adLog().indexOf("callForAd"));
		assertEquals(2, adLog().size());

		ListView sections = main.findViewById(R.id.section_list);
		// Tapping section row 1 adds one more log entry, making three. The menu refresh then adds
		// callForAd at index 3, while the marker still holds one child, so the existing ad view is
		// asked again rather than replaced.
		sections.performItemClick(sections.getAdapter().getView(1, null, sections), 1, 1);
		assertEquals(3, adLog().size());
		main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));
		assertEquals("callForAd", adLog().get(3));
		assertEquals(1, marker(main).getChildCount());
		View progress = main.findViewById(R.id.slider_progress);
		// Waiting until the progress spinner hides lets the refresh end before tearDown runs.
		AppTestSupport.idleUntil("the refresh to end", () -> progress.getVisibility() != View.VISIBLE);
	}

	@Test
	public void anUnknownTypeGivesAnEmptyViewAndAdsStayOffWhenDisabledUntypedOrOffline() throws Exception {
		adType("banana", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The exact class is compared, so a subclass such as ImageView or WebView would fail; an
		// unknown type yields a plain View that never enters the marker.
		assertSame(View.class, main.adView.getClass());
		assertEquals(0, marker(main).getChildCount());
		// the HTML section gets one too, and leaving it works with its ad never shown
		ListView sections = main.findViewById(R.id.section_list);
		// Position 4 is the HTML section. It starts PhoneGapTabActivity, which is built here from
		// the intent the main screen sent.
		sections.performItemClick(null, 4, 4);
		ActivityController<PhoneGapTabActivity> tab = Robolectric.buildActivity(PhoneGapTabActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		assertEquals(0, ((ViewGroup) tab.get().findViewById(R.id.ad_marker)).getChildCount());
		// Taking the tab through pause, stop and destroy exercises its shutdown with an ad view
		// that was never attached.
		tab.pause().stop().destroy();
		AppTestSupport.tearDown();

		// the bundled config has no ad type
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(SystemManager.getInstance().getAds().isAdsEnabled());
		assertNull(main.adView);
		AppTestSupport.tearDown();

		// setSetting returns the previous value, which the finally block restores so a failed
		// assertion cannot leave ads disabled for later tests.
		String old = AppTestSupport.setSetting("ads.enabled", "false");
		try {
			adType("debug", "");
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertNull(main.adView);
		} finally {
			AppTestSupport.setSetting("ads.enabled", old);
		}
		AppTestSupport.tearDown();

		adType("debug", "");
		// A null active network counts as offline, and even the debug type then yields no ad view
		// and an empty marker.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(main.adView);
		assertEquals(0, marker(main).getChildCount());
	}
}
