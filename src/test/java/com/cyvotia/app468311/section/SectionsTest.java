/*
 * Drives the main screen's section drawer. Each section opens by its module type: feeds and albums
 * inside the main flipper, the message and html sections as new screens. Back walks the feed
 * history and then leaves. setUp launches the main screen from the splash's intent and waits for
 * the first feed list with four items, so every test starts on News. showsList waits until the
 * flipper shows the given list with the expected item count. tapSection opens the drawer from the
 * menu first, because the section list lives inside it.
 */
package com.cyvotia.app468311.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.R;
import com.cyvotia.app468311.activity.MainActivity;
import com.cyvotia.app468311.messagepostage.MessagePostageActivity;
import com.cyvotia.app468311.phonegap.PhoneGapTabActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUp();
		controller = Robolectric.buildActivity(MainActivity.class, shadowOf(AppTestSupport.startSplash()).getNextStartedActivity()).setup();
		main = controller.get();
		// News, the first section, lists four items.
		showsList(R.id.feedview, 4);
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	private void showsList(int viewId, int count) throws InterruptedException {
		ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
		android.widget.AbsListView list = main.findViewById(viewId);
		// All three must hold together: the flipper shows this list, the list has an adapter, and
		// that adapter has the expected count.
		AppTestSupport.idleUntil("view " + viewId + " with " + count + " items", () -> flipper.getCurrentView() == list
				&& list.getAdapter() != null && list.getAdapter().getCount() == count);
	}

	private void openDrawerFromTheMenu() {
		main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_sections));
		// Advances the main looper's clock by one second, so the drawer's opening has run before
		// isOpened is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
	}

	private void tapSection(int position) {
		openDrawerFromTheMenu();
		ListView sections = main.findViewById(R.id.section_list);
		// getView supplies a real row, so the click listener receives a view instead of null.
		sections.performItemClick(sections.getAdapter().getView(position, null, sections), position, position);
		// Picking a section closes the drawer.
		assertFalse(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
	}

	@Test
	public void aSectionTapOpensEachModuleByTypeAndBackStepsThroughHistoryThenLeaves() throws Exception {
		ListView sections = main.findViewById(R.id.section_list);
		String[] names = {"News", "Updates", "Photos", "Contact", "About"};
		assertEquals(names.length, sections.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View row = sections.getAdapter().getView(i, null, sections);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
			// decoded from assets/tabbar_images/<icon>
			assertNotNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
		}

		tapSection(1);
		// Updates reuses the feed list, now with two items.
		showsList(R.id.feedview, 2);
		tapSection(2);
		// Photos switches the flipper to the album grid with three items.
		showsList(R.id.albumview, 3);
		tapSection(3);
		// Contact starts the posting screen rather than changing the flipper.
		assertEquals(MessagePostageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tapSection(4);
		Intent html = shadowOf(main).getNextStartedActivity();
		assertEquals(PhoneGapTabActivity.class.getName(), html.getComponent().getClassName());
		assertEquals("About", html.getStringExtra("section"));

		// message and html opens are not kept in history: Back returns to Updates, closing the drawer
		openDrawerFromTheMenu();
		main.onBackPressed();
		// With the drawer open, Back only closes it and the shown section stays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
		// Still Updates, because the message and html opens added nothing to the history.
		showsList(R.id.feedview, 2);
		main.onBackPressed();
		// The next Back returns to News, its four items shown again.
		showsList(R.id.feedview, 4);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		// With no history left, Back finishes the screen.
		assertTrue(main.isFinishing());
	}

	@Test
	public void aRotationKeepsTheOpenSectionAndItsHistory() throws Exception {
		tapSection(1);
		showsList(R.id.feedview, 2);
		Configuration turned = new Configuration(main.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// A landscape change. assertSame shows the same activity instance was kept rather than
		// recreated.
		controller.configurationChange(turned);
		assertSame(main, controller.get());
		showsList(R.id.feedview, 2);
		main.onBackPressed();
		// Back still returns to News, so the history survived the change.
		showsList(R.id.feedview, 4);
		assertFalse(main.isFinishing());
	}
}
