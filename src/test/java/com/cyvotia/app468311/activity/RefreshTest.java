/*
 * Exercises reloading the shown module from the drawer's refresh button or the Refresh menu item,
 * and how failed loads and a missing network appear. The test writes its own RSS file into the
 * stub server's public data folder, registers it in the live config as an rss module and opens it
 * through the navigation; tearDown deletes the file. A failed first load switches the flipper to
 * the error view, while a failed refresh shows an alert dialog with the same message.
 */
package com.cyvotia.app468311.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.config.AppModule;
import com.cyvotia.app468311.feed.components.Entity;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The drawer's refresh button and menu Refresh reload the current module; load errors and offline in the error view or a dialog. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

	/**
	 * The path is relative to the working directory, and FEED_URL is expected to serve this file.
	 */
	private static final File FEED_FILE = new File("stubs/server/data/public/feeds/test-refresh.xml");
	private static final String FEED_URL = AppTestSupport.HOST + "/feeds/test-refresh.xml";

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUp();
	}

	@After
	public void tearDown() throws Exception {
		FEED_FILE.delete();
		AppTestSupport.tearDown();
	}

	/** An RSS 2.0 feed of the named items, dated 1, 2, 3 December 2026 in the order Alpha, Beta, Gamma. */
	private static void writeFeed(String... names) throws Exception {
		StringBuilder xml = new StringBuilder("<rss version=\"2.0\"><channel><title>Test</title>");
		for (String name : names) {
			// Alpha gets the earliest pubDate, Beta the next, and any other name the latest, so
			// Gamma is always newest.
			String day = name.equals("Alpha") ? "Tue, 01" : name.equals("Beta") ? "Wed, 02" : "Thu, 03";
			xml.append("<item><title>").append(name).append("</title><link>").append(AppTestSupport.HOST)
					.append("/t/").append(name).append("</link><pubDate>").append(day)
					.append(" Dec 2026 10:00:00 +0000</pubDate></item>");
		}
		Files.write(FEED_FILE.toPath(), xml.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Starts the main screen, waits for its first module, then opens the url as a configured rss module. */
	private static MainActivity openModule(String url, String name) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.idleUntil("the first module", () -> "News".equals(status(main)));
		AppModule module = new AppModule();
		module.setUrl(url);
		module.setName(name);
		module.setType("rss");
		// The module is put into the config, keyed by its url, before open is called, so the
		// navigation finds it as an rss module.
		SystemManager.getInstance().getConfig().getConfig().getModules().put(url, module);
		SystemManager.getInstance().getNavigation().open(main, url, name, R.id.feedview);
		return main;
	}

	private static String status(MainActivity main) {
		return ((TextView) main.findViewById(R.id.slider_text)).getText().toString();
	}

	private static List<String> titles(MainActivity main) {
		ListView list = main.findViewById(R.id.feedview);
		List<String> titles = new ArrayList<>();
		// The loop checks the adapter on every pass, so a list with no adapter yet gives an empty
		// result instead of failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			titles.add(((Entity) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	private static int shownView(MainActivity main) {
		return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void refreshStoresNewEntriesAndMarksVanishedOnesGone() throws Exception {
		writeFeed("Alpha", "Beta");
		MainActivity main = openModule(FEED_URL, "Refreshing");
		AppTestSupport.idleUntil("the test module", () -> List.of("Beta", "Alpha").equals(titles(main)));

		writeFeed("Beta", "Gamma");
		// a tap on the drawer handle's refresh button
		Rect button = new Rect();
		main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(button);
		// The down event goes to the slider container at the button's centre, not to the button
		// itself, so the slider must route it to refresh.
		main.findViewById(R.id.slider).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, button.centerX(), button.centerY(), 0));
		// The progress spinner shows at once, before the reload finishes.
		assertEquals(View.VISIBLE, main.findViewById(R.id.slider_progress).getVisibility());
		AppTestSupport.idleUntil("the refreshed list", () -> List.of("Gamma", "Beta").equals(titles(main)));

		// the vanished entry stays stored, marked with status 1
		Dao<Entity, String> entities = SystemManager.getInstance().getDatabase().getHelper().getDao(Entity.class);
		String sql = "SELECT status FROM Entity WHERE url = ?";
		assertEquals("1", entities.queryRaw(sql, AppTestSupport.HOST + "/t/Alpha").getResults().get(0)[0]);
		// queryRaw returns columns as strings. Gamma, newly added, has status 0.
		assertEquals("0", entities.queryRaw(sql, AppTestSupport.HOST + "/t/Gamma").getResults().get(0)[0]);
		// After the refresh, the status text returns to the module's name.
		AppTestSupport.idleUntil("the status text", () -> "Refreshing".equals(status(main)));
		assertEquals(View.GONE, main.findViewById(R.id.slider_progress).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.slider_refresh).getVisibility());
	}

	@Test
	public void failedLoadShowsTheErrorViewAndFailedRefreshADialog() throws Exception {
		MainActivity main = openModule(AppTestSupport.HOST + "/feeds/missing.xml", "Missing");
		AppTestSupport.idleUntil("the error view", () -> shownView(main) == R.id.errorview);
		// No file exists at this url, so the load ends in the not-found message, shown in the
		// error view while the status reads "Aw Snap!".
		String notFound = main.getString(R.string.RESULT_FAIL_NOT_FOUND);
		assertEquals(notFound, ((TextView) main.findViewById(R.id.error_text)).getText().toString());
		assertEquals("Aw Snap!", status(main));

		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		// A refresh of the failed module reports the same message in a dialog instead.
		AppTestSupport.idleUntil("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(notFound, dialogMessage());
		assertEquals(View.VISIBLE, main.findViewById(R.id.slider_refresh).getVisibility());
	}

	@Test
	public void offlineShowsNoInternetConnection() throws Exception {
		// setUp is called again here only to get the Application. The network is removed before
		// the activity starts, so the very first load already finds the device offline.
		ConnectivityManager cm = (ConnectivityManager) AppTestSupport.setUp().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.idleUntil("the error view", () -> shownView(main) == R.id.errorview);
		assertEquals("No Internet Connection", ((TextView) main.findViewById(R.id.error_text)).getText().toString());
		assertEquals("No Internet Connection", status(main));

		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		// The offline refresh shows its dialog at once, with no idling needed.
		assertEquals("No Internet Connection", dialogMessage());
	}
}
