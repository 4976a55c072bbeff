/*
 * Walks from the main screen's News list into an entry page and checks the HTML it loads, how its
 * own link schemes and ordinary links are routed, its menu items and Back. tapEntry is the shared
 * entry point also used by AudioTest and MapTest: it waits for the list to hold four rows, taps
 * one and follows to the started activity. installViewerFor registers an outside app for one exact
 * view intent, so the tests can tell a url that something can open from one that nothing can.
 */
package com.cyvotia.app468311.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class EntryPageTest {

	/**
	 * The News feed's url, which the audio notification's intent is expected to carry as its "url"
	 * extra.
	 */
	static final String NEWS = AppTestSupport.HOST + "/feeds/news.xml";

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUp();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	/** Starts the app, waits for the News list and taps the given row, as a user would. */
	static Activity tapEntry(int row) throws Exception {
		Activity main = AppTestSupport.start();
		ListView list = main.findViewById(R.id.feedview);
		// The list fills asynchronously. Waiting for exactly four rows makes rows 0 to 3 the
		// entries the tests rely on: text, audio, video and location only.
		AppTestSupport.idleUntil("the feed list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		// A null view is passed, with the position and the id both set to the row.
		list.performItemClick(null, row, row);
		return AppTestSupport.follow(main);
	}

	/** Installs an outside app that views the url. */
	static void installViewerFor(String url) {
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.applicationInfo = new ApplicationInfo();
		// The resolve info is added for exactly this action and url, so any other url still
		// resolves to nothing.
		viewer.activityInfo.applicationInfo.packageName = viewer.activityInfo.packageName = "org.example.viewer";
		viewer.activityInfo.name = "org.example.viewer.View";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), viewer);
	}

	static WebView webView(Activity page) {
		return page.findViewById(R.id.feed_entry_webview);
	}

	@Test
	public void aTappedEntryShowsItsPageAndTheMenuOpensAndSharesIt() throws Exception {
		Activity page = tapEntry(0);
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(webView(page)).getLastLoadDataWithBaseURL();
		// The base url is the entry's directory, which is what relative references in the content
		// resolve against.
		assertEquals("http://127.0.0.1:8000/news/", loaded.baseUrl);
		String html = loaded.data;
		// The page carries the app stylesheet, the feed's own style and script, the header styles
		// and then the header paragraphs, in that order.
		assertTrue(html, html.contains(".UIButton-geo { background: #1565c0; }")); // main.css
		assertTrue(html, html.contains("<style>p { line-height: 1.4; }</style><script>document.title = 'News';</script>"));
		assertTrue(html, html.contains("#cyvotia-header-title {font-size:16pt;color:rgb(0,0,0)}"));
		assertTrue(html, html.contains("<p id='cyvotia-header-title'>Harbour reopens after repairs</p><p id='cyvotia-header-author'>Ana Ruiz</p><p id='cyvotia-header-date'>"));
		assertTrue(html, html.contains("<a href='showmap://this-does-not-matter'"));
		// Only the map button is offered for this entry, with no audio or video button.
		assertFalse(html, html.contains("playaudio://") || html.contains("playvideo://"));
		// the content keeps its formatting and its own link beside the one made from its text
		assertTrue(html, html.contains("<b>again</b>"));
		assertTrue(html, html.contains("See <a href=\"http://www.example.org\">www.example.org</a> for the <a href=\"http://127.0.0.1:8000/news/timetable\">timetable</a>."));

		String link = "http://127.0.0.1:8000/news/harbour-reopens";
		// Without this registration, mnu_link would fail and show the error dialog, as in the next
		// test.
		installViewerFor(link);
		assertTrue(shadowOf(page).clickMenuItem(R.id.mnu_link));
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(link, open.getDataString());

		assertTrue(shadowOf(page).clickMenuItem(R.id.mnu_share));
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text is the title, the link, a blank line and the app's signature line.
		assertEquals("Harbour reopens after repairs\n" + link + "\n\nShared from Demo Live", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void thePageButtonsAndLinksAreRoutedAndALinkNothingOpensShowsTheErrorDialog() throws Exception {
		Activity page = tapEntry(2); // the video entry
		WebView web = webView(page);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<a href='playvideo://this-does-not-matter'"));
		// The video link starts VideoViewActivityNew with the media url in the "url" extra rather
		// than playing in the page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playvideo://this-does-not-matter");
		Intent video = shadowOf(page).getNextStartedActivity();
		assertEquals(VideoViewActivityNew.class.getName(), video.getComponent().getClassName());
		assertEquals(AppTestSupport.HOST + "/media/walk.mp4", video.getStringExtra("url"));

		installViewerFor("http://www.example.org");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.org");
		assertEquals("http://www.example.org", shadowOf(page).getNextStartedActivity().getDataString());

		// Nothing resolves this url, so the plain error message appears. The menu item below then
		// returns false, and its message adds the entry's own url.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://nothing.example/");
		assertEquals("The link could not be opened", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(shadowOf(page).clickMenuItem(R.id.mnu_link));
		assertEquals("The link could not be opened: http://127.0.0.1:8000/news/forest-walk",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aGeoOnlyEntryOpensTheMapAndAYouTubeEntryOpensOutside() throws Exception {
		Activity geo = tapEntry(3);
		// An entry with a location and no page content goes straight to the map, so the web view
		// is never loaded.
		Intent map = shadowOf(geo).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("48.8566", map.getStringExtra("lat"));
		assertEquals("2.3522", map.getStringExtra("long"));
		assertEquals("Market square", map.getStringExtra("caption"));
		assertEquals(null, shadowOf(webView(geo)).getLastLoadDataWithBaseURL());

		// an entry of another feed, opened as the audio notification does
		String clip = "http://www.youtube.com/watch?v=harbour01";
		installViewerFor(clip);
		// The same extras the audio notification uses, here pointing at an entry of another feed.
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class)
				.putExtra("url", AppTestSupport.HOST + "/feeds/links.xml").putExtra("entry_url", clip);
		Activity fla = Robolectric.buildActivity(FeedLaunchActivity.class, launch).setup().get();
		AppTestSupport.idleUntil("the links feed", () -> fla.isFinishing());
		Activity page = AppTestSupport.follow(fla);
		// That entry is opened outside with startActivityForResult, and the web view stays
		// unloaded.
		Intent outside = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(clip, outside.getDataString());
		assertEquals(null, shadowOf(webView(page)).getLastLoadDataWithBaseURL());
	}

	@Test
	public void backReturnsToTheMainScreenUnlessASectionWasGiven() throws Exception {
		Activity page = tapEntry(0);
		page.onBackPressed();
		assertTrue(page.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		Intent withSection = new Intent(page.getIntent()).putExtra("section", "News");
		Activity again = Robolectric.buildActivity(WebViewActivity.class, withSection).setup().get();
		// The empty loop drains the started-activity queue, so the check after Back sees only what
		// Back started.
		while (shadowOf(again).getNextStartedActivity() != null) {
			// drops what was started before (the started list is the app's, not the activity's)
		}
		again.onBackPressed();
		assertTrue(again.isFinishing());
		// When a section was given, Back only finishes and does not start MainActivity.
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}
}
