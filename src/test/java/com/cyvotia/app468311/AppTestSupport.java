/*
 * Robolectric test helpers. setUp makes sure a StandInServer is listening on port 8000 and gives
 * the shadow TelephonyManager a fixed device id. Tests then start the app from SplashActivity and
 * follow each launched screen, with idleUntil pumping the main looper until a condition holds.
 * configure and setSetting change loaded configuration through reflection, and tearDown resets the
 * modules after each test.
 */
package com.cyvotia.app468311;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cyvotia.app468311.activity.SplashActivity;
import com.cyvotia.standin.StandInServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Shared set-up: the stand-in server on 127.0.0.1:8000 (where assets/config.json points), the device id, and waiting for the app's threads. */
public final class AppTestSupport {

	public static final String HOST = "http://127.0.0.1:8000";
	/**
	 * Directory that StandInServer is given as its store, under the build's target directory.
	 */
	public static final File STORE = new File("target/standin");
	public static final String DEVICE_ID = "355000000000001";

	private AppTestSupport() {
	}

	/** Starts the stand-in server once per JVM (each Robolectric sandbox loads this class anew) and sets the device id. */
	public static Application setUp() throws IOException {
		// A connect that succeeds within 500 ms means a server from an earlier sandbox is already
		// listening, so no second one tries to bind the port.
		try (Socket probe = new Socket()) {
			probe.connect(new InetSocketAddress("127.0.0.1", 8000), 500);
		} catch (IOException notRunning) {
			new StandInServer(8000, new File("stubs/server/data"), STORE).start();
		}
		Application app = RuntimeEnvironment.getApplication();
		// Sets DEVICE_ID on the shadow TelephonyManager, so getDeviceId calls in the app return
		// this fixed value.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		return app;
	}

	/** Tears the modules down as MainActivity.onDestroy does, so the next test starts afresh. */
	public static void tearDown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SystemManager.getInstance().getDatabase().onDestroy(app);
		SystemManager.getInstance().onDestroy(app);
	}

	/** Runs the main looper until the condition holds, giving the app's worker threads time. */
	public static void idleUntil(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
		// A 15-second deadline. The condition is checked after each idle, so one that is already
		// true returns after a single pass.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// idle runs every task queued on the main looper, including those posted by worker
			// threads since the last pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// The 50 ms sleep gives background threads time to work between passes.
			Thread.sleep(50);
		}
	}

	/** Starts the app at its launcher screen and waits until the splash has opened the next one. */
	public static SplashActivity startSplash() throws InterruptedException {
		// setup drives the activity through create, start, postCreate, resume and visible.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Waits until the splash has called finish.
		idleUntil("the splash to open the next screen", () -> splash.isFinishing());
		return splash;
	}

	/** Starts the app and then the screen its splash opens, as the host would; returns that screen. */
	public static Activity start() throws Exception {
		return follow(startSplash());
	}

	/** The messages a stand-in logged under its tag, in order. */
	public static List<String> logged(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Starts the activity the given one asked for, as the host would. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity removes the intent it returns from the shadow's queue, so a
		// second call sees the next intent or null.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		return controller.setup().get();
	}

	/** Calls one of AppConfiguration's protected setters on the loaded config, as ConfigLoader does (load it first: getConfig().onCreate). */
	public static void configure(String setter, Class<?> type, Object value) throws Exception {
		java.lang.reflect.Method method = com.cyvotia.app468311.config.AppConfiguration.class.getDeclaredMethod(setter, type);
		// setAccessible lets the test call a protected setter from outside its package.
		method.setAccessible(true);
		// Invoked on the AppConfiguration that getConfig().getConfig() returns.
		method.invoke(SystemManager.getInstance().getConfig().getConfig(), value);
	}

	/** Sets an app.conf setting (null removes it) in BundledConfig, which loads app.conf once per process; returns the old value to restore. */
	public static String setSetting(String key, String value) throws Exception {
		java.lang.reflect.Field field = com.cyvotia.app468311.config.BundledConfig.class.getDeclaredField("properties");
		// properties is private, so reflection reaches BundledConfig's loaded Properties directly.
		// Changes last until restored, since app.conf is not read again.
		field.setAccessible(true);
		java.util.Properties properties = (java.util.Properties) field.get(com.cyvotia.app468311.config.BundledConfig.getInstance());
		// remove and setProperty both return the previous value or null. The caller passes that
		// value back to restore the setting, and null means the key was absent.
		return (String) (value == null ? properties.remove(key) : properties.setProperty(key, value));
	}
}
