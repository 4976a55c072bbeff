/*
 * Opens the About html section from the main screen. It checks the tab screen's title, debug
 * banner ad and section list, and the bundled page its web view loads. It then checks that picking
 * another section there hands its index back, so the main screen opens Photos. setUp writes a
 * cached config with the debug ad type before start. Robolectric does not run tab content or
 * activity group children, so the test starts the tab's content itself, and
 * ShadowLocalActivityManager builds each child and keeps it by id.
 */
package com.cyvotia.app468311.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.R;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HtmlSectionTest.ShadowLocalActivityManager.class)
public class HtmlSectionTest {

	/** Robolectric's ActivityThread cannot launch an ActivityGroup's children: start them as the host does. */
	@Implements(LocalActivityManager.class)
	public static class ShadowLocalActivityManager {
		/**
		 * Children keyed by the id they were started under; each shadowed manager has its own map.
		 */
		private final Map<String, Activity> started = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// Loads the class named by the intent's component and drives it through create, start,
			// postCreate and resume. The intent must name a component that is an Activity
			// subclass, or asSubclass throws.
			Activity child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.create().start().postCreate(null).resume().get();
			started.put(id, child);
			// Returns the child's window, as the real method returns the window the group places
			// in its view.
			return child.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			// Null for an id that was never started.
			return started.get(id);
		}
	}

	@Before
	public void setUp() throws Exception {
		Application app = AppTestSupport.setUp();
		// a fresh cached live config whose ad type is the bundled debug banner
		try (InputStream in = app.getAssets().open("config.json")) {
			// Only the exact text "ad_type": "" with this spacing is replaced; otherwise the
			// config keeps its own ad type.
			String config = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\"ad_type\": \"\"", "\"ad_type\": \"debug\"");
			Files.write(new File(app.getFilesDir(), "config.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	@Test
	public void theHtmlSectionShowsItsTitleTheBarAdTheSectionsAndTheBundledPage() throws Exception {
		Activity main = AppTestSupport.start();
		ListView sections = main.findViewById(R.id.section_list);
		// Position 4 is About. A null view is accepted here because only the position and id are
		// used.
		sections.performItemClick(null, 4, 4);
		// started for a result (startActivity would record request code -1)
		assertTrue(shadowOf(main).peekNextStartedActivityForResult().requestCode >= 0);

		PhoneGapTabActivity tab = (PhoneGapTabActivity) AppTestSupport.follow(main);
		assertEquals("About", ((TextView) tab.findViewById(R.id.slider_text)).getText().toString());
		ViewGroup ad = tab.findViewById(R.id.ad_marker);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// The debug ad is an image view added as the marker's first child.
		assertTrue(ad.getChildAt(0) instanceof ImageView);
		// Robolectric's TabHost only records the tab; start its content as the tab host would
		Intent content = shadowOf(shadowOf(tab.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals("About", content.getStringExtra("section"));
		ActivityGroup group = Robolectric.buildActivity(PhoneGapActivityGroup.class, content).setup().get();
		// The group starts its page under the id PhoneGapActivity, which the shadow's map then
		// returns.
		PhoneGapActivity page = (PhoneGapActivity) group.getLocalActivityManager().getActivity("PhoneGapActivity");
		assertEquals("About", page.getTitle().toString());
		// The web view is the first child of the page's content view.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());

		ListView tabSections = tab.findViewById(R.id.section_list);
		// Five sections, the same list the main screen shows.
		assertEquals(5, tabSections.getAdapter().getCount());
		tabSections.performItemClick(null, 2, 2);
		assertTrue(tab.isFinishing());
		// The result code is the picked position, 2.
		assertEquals(2, shadowOf(tab).getResultCode());
		// the main screen gets the index back and opens that section, Photos, in its album grid
		shadowOf(main).receiveResult(tab.getIntent(), shadowOf(tab).getResultCode(), null);
		ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
		AppTestSupport.idleUntil("Photos on the main screen", () -> flipper.getCurrentView() == main.findViewById(R.id.albumview));
	}
}
