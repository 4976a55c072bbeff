/*
 * Checks that an Atom feed opened through the navigation fills the main screen's feed list newest
 * first, with each row's title, description, author, date and geo icon taken from its entry.
 */
package com.cyvotia.app468311.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.feed.components.Entity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Atom module (Updates) opened from the main screen and listed with its row fields. */
@RunWith(RobolectricTestRunner.class)
public class FeedListTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUp();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void atomModuleIsListedNewestFirstWithAuthorDateAndGeoIcon() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.feedview);
		TextView status = main.findViewById(R.id.slider_text);
		// Waiting for "News" first means the later wait for "Updates" cannot be met by a status
		// left over from an earlier load.
		AppTestSupport.idleUntil("the first module", () -> "News".equals(status.getText().toString()));

		SystemManager.getInstance().getNavigation().open(main, AppTestSupport.HOST + "/feeds/updates.atom", "Updates", R.id.feedview);
		AppTestSupport.idleUntil("the Updates module", () -> "Updates".equals(status.getText().toString()));

		assertEquals(2, list.getAdapter().getCount());
		// Item 0 is the newer entry, so the adapter orders entries newest first.
		assertEquals("http://127.0.0.1:8000/updates/v2", ((Entity) list.getAdapter().getItem(0)).getUrl());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Version 2 is out", text(first, R.id.entryTitle));
		assertEquals("The second version brings a new layout.", text(first, R.id.entryDescription));
		assertEquals("Demo Team", text(first, R.id.authorName));
		assertEquals(View.VISIBLE, first.findViewById(R.id.pubDate).getVisibility());
		// The geo icon is hidden for an entry without a location and shown for the second, which
		// has one.
		assertEquals(View.GONE, first.findViewById(R.id.entryGeoIcon).getVisibility());

		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Desert trip report", text(second, R.id.entryTitle));
		assertEquals("Sam Park", text(second, R.id.authorName));
		assertEquals(View.VISIBLE, second.findViewById(R.id.entryGeoIcon).getVisibility());
		// Once the load ends, the refresh button is back and the progress spinner hidden.
		assertEquals(View.VISIBLE, main.findViewById(R.id.slider_refresh).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.slider_progress).getVisibility());
	}
}
