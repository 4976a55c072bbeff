/*
 * Robolectric tests of the app's session ping. Each test configures the app, starts it, and waits
 * through AppTestSupport.idleUntil on two counts: sessions.log lines in AppTestSupport.STORE
 * carrying this test's udid, and session files SessionFileFilter finds in the files folder. An
 * accepted ping adds a line and removes the file; a refused one keeps the file for the next start.
 */
package com.cyvotia.app468311.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Each test gives the app its own device id, so that its pings stand apart in the server's sessions.log. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	private Application app;
	private final String udid = "session-test-" + System.nanoTime();

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.setUp();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	/** Loads the config as the app does and sets this test's device id (and host, if given). */
	private void configure(String host) throws Exception {
		SystemManager.getInstance().getConfig().onCreate(app);
		AppTestSupport.configure("setDeviceId", String.class, udid);
		if (host != null) {
			AppTestSupport.configure("setHost", String.class, host);
		}
	}

	private List<String> pings() {
		File log = new File(AppTestSupport.STORE, "sessions.log");
		try {
			// A missing log gives an empty list, so polling can begin before the first ping; the
			// trailing & stops session-test-12 from matching a line for session-test-123.
			return !log.exists() ? List.of() : Files.readAllLines(log.toPath()).stream()
					.filter(line -> line.startsWith("udid=" + udid + "&")).collect(Collectors.toList());
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	private int sessionFiles() {
		return app.getFilesDir().listFiles(new SessionFileFilter()).length;
	}

	@Test
	public void aStartSendsItsSessionAndDeletesTheFile() throws Exception {
		configure(null);
		AppTestSupport.start();
		AppTestSupport.idleUntil("the session ping", () -> pings().size() == 1 && sessionFiles() == 0);
		// 32 uppercase hex digits is the form StandInServer.sessionPing checks before it logs, so
		// any logged ping has already passed its MD5 check.
		assertTrue(pings().get(0), pings().get(0).matches("udid=" + udid + "&app=468311&build=1&k=[0-9A-F]{32}"));
	}

	@Test
	public void aRefusedPingKeepsTheSessionFileAndTheNextStartSendsIt() throws Exception {
		// The extra path is expected to make the server answer 404, which changes neither count,
		// so the wait is on the app's log line instead.
		configure(AppTestSupport.HOST + "/elsewhere");
		Robolectric.buildActivity(MainActivity.class).setup();
		AppTestSupport.idleUntil("the refused ping", () -> ShadowLog.getLogsForTag("CyvoTia").stream()
				.anyMatch(log -> log.msg.startsWith("Session api responded with [404]")));
		assertEquals(1, sessionFiles());
		assertEquals(0, pings().size());
		// Ends the first run so that the next start must send the kept session along with its own,
		// giving two pings.
		AppTestSupport.tearDown();

		configure(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		AppTestSupport.idleUntil("both sessions sent", () -> pings().size() == 2 && sessionFiles() == 0);
	}

	@Test
	public void withoutAHostNothingIsSentAndTheSessionIsDropped() throws Exception {
		configure("");
		Robolectric.buildActivity(MainActivity.class).setup();
		AppTestSupport.idleUntil("the session to be dropped", () -> sessionFiles() == 0);
		assertEquals(0, pings().size());
	}
}
