/*
 * Checks the analytics and crash-reporting calls the main screen makes, read back as strings
 * logged under each tag. A start sets up crash reporting with metadata and opens a session with a
 * session event. Errors reported through ErrorReporter while the screen is started reach the
 * session, and the stop ends it, so later errors are dropped. Without an app id, neither the
 * metadata nor the session event is sent. With the flurry.enabled setting off, a reported error is
 * not logged, though start and end still are.
 */
package com.cyvotia.app468311.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.activity.MainActivity;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.util.ExceptionUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.setUp();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	private static List<String> flurry() {
		// The entries logged under this tag, in order.
		return AppTestSupport.logged("FlurryAgent");
	}

	@Test
	public void aMainScreenStartOpensAndItsStopClosesTheFlurrySessionAndErrorsInBetweenReachIt() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(AppTestSupport.startSplash()).getNextStartedActivity()).setup();

		List<String> crittercism = AppTestSupport.logged("Crittercism");
		assertEquals("init DEMO_CRITTERCISM_ID DEMO_CRITTERCISM_KEY DEMO_CRITTERCISM_SECRET", crittercism.get(0));
		// The metadata entry is JSON carrying the app id 468311 and build id 1.
		assertTrue(crittercism.get(1), crittercism.get(1).startsWith("metadata {")
				&& crittercism.get(1).contains("\"APP_ID\":\"468311\"") && crittercism.get(1).contains("\"BUILD_ID\":\"1\""));
		assertEquals("start DEMO_FLURRY_ID", flurry().get(0));
		String event = flurry().get(1);
		assertTrue(event, event.startsWith("event SESSION {") && event.contains("APP_ID=468311"));

		IllegalStateException error = new IllegalStateException("boom");
		ErrorReporter.report(error);
		// The error entry carries the message, the simple class name and the first 255 characters
		// of the stack trace.
		String trace = ExceptionUtils.stackTraceToString(error).substring(0, 255);
		assertEquals("error boom IllegalStateException " + trace, flurry().get(2));

		main.stop();
		// From index 3 onward there is exactly one entry, the end.
		assertEquals(Arrays.asList("end"), flurry().subList(3, flurry().size()));
		ErrorReporter.report(new IllegalStateException("after the stop"));
		// Still four entries: a report made after the stop is not logged.
		assertEquals(4, flurry().size());
	}

	@Test
	public void withoutAnAppIdNoMetadataNorSessionEventAndWithFlurryDisabledNoSession() throws Exception {
		SystemManager.getInstance().getConfig().onCreate(app);
		// An app id of 0 is treated as having none.
		AppTestSupport.configure("setAppId", int.class, 0);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Only the init entry is logged; the metadata entry is skipped.
		assertEquals(1, AppTestSupport.logged("Crittercism").size());
		assertEquals(Arrays.asList("start DEMO_FLURRY_ID"), flurry());
		main.stop();
		// Ends this run so the second build starts afresh. The assertion below shows the log then
		// holds only the second run's entries.
		AppTestSupport.tearDown();

		// setSetting returns the previous value, which finally restores so other tests keep the
		// default.
		String old = AppTestSupport.setSetting("flurry.enabled", "false");
		try {
			main = Robolectric.buildActivity(MainActivity.class).setup();
			ErrorReporter.report(new IllegalStateException("boom"));
			main.stop();
			assertEquals(Arrays.asList("start DEMO_FLURRY_ID", "end"), flurry());
		} finally {
			AppTestSupport.setSetting("flurry.enabled", old);
		}
	}
}
