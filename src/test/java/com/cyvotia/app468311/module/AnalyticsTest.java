package com.cyvotia.app468311.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.activity.MainActivity;
import com.cyvotia.app468311.activity.SplashActivity;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.util.ExceptionUtils;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Flurry and Crittercism stand-ins keep static state across tests: compare before and after. */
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

	private static List<String> callsSince(int before) {
		List<String> calls = FlurryAgent.getCalls();
		return calls.subList(before, calls.size());
	}

	@Test
	public void aMainScreenStartOpensAndItsStopClosesTheFlurrySessionAndErrorsInBetweenReachIt() throws Exception {
		int calls = FlurryAgent.getCalls().size();
		int open = FlurryAgent.getOpenSessions();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppTestSupport.idleUntil("the splash to open the next screen", () -> splash.isFinishing());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup();

		assertEquals("DEMO_CRITTERCISM_ID", Crittercism.getAppId());
		assertEquals("468311", Crittercism.getMetadata().getString("APP_ID"));
		assertEquals("1", Crittercism.getMetadata().getString("BUILD_ID"));
		assertEquals(open + 1, FlurryAgent.getOpenSessions());
		assertEquals("start DEMO_FLURRY_ID", callsSince(calls).get(0));
		String event = callsSince(calls).get(1);
		assertTrue(event, event.startsWith("event SESSION {") && event.contains("APP_ID=468311"));

		IllegalStateException error = new IllegalStateException("boom");
		ErrorReporter.report(error);
		String trace = ExceptionUtils.stackTraceToString(error).substring(0, 255);
		assertTrue(callsSince(calls).contains("error boom IllegalStateException " + trace));

		main.stop();
		assertEquals(open, FlurryAgent.getOpenSessions());
		int stopped = FlurryAgent.getCalls().size();
		assertEquals("end", FlurryAgent.getCalls().get(stopped - 1));
		ErrorReporter.report(new IllegalStateException("after the stop"));
		assertEquals(stopped, FlurryAgent.getCalls().size());
	}

	@Test
	public void withoutAnAppIdNoMetadataNorSessionEventAndWithFlurryDisabledNoSession() throws Exception {
		Crittercism.setMetadata(null);
		SystemManager.getInstance().getConfig().onCreate(app);
		AppTestSupport.configure("setAppId", int.class, 0);
		int calls = FlurryAgent.getCalls().size();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(Crittercism.getMetadata());
		assertEquals("start DEMO_FLURRY_ID", callsSince(calls).get(0));
		assertFalse(callsSince(calls).toString().contains("event SESSION"));
		main.stop();
		AppTestSupport.tearDown();

		String old = AppTestSupport.setSetting("flurry.enabled", "false");
		try {
			int open = FlurryAgent.getOpenSessions();
			calls = FlurryAgent.getCalls().size();
			main = Robolectric.buildActivity(MainActivity.class).setup();
			assertEquals(open, FlurryAgent.getOpenSessions());
			ErrorReporter.report(new IllegalStateException("boom"));
			main.stop();
			assertEquals(0, callsSince(calls).size());
		} finally {
			AppTestSupport.setSetting("flurry.enabled", old);
		}
	}
}
