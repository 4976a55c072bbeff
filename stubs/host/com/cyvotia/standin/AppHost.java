/*
 * The app's host for README's start command: Robolectric stands in for the device. It starts
 * the stand-in server, launches SplashActivity as the launcher would, follows every screen the
 * app opens by itself, and for each prints its visible text and writes a PNG of it to
 * target/screens/, until the main screen lists the first module's entries. It does the host's
 * part (starting the activities the app asks for, running the main looper) and no more.
 */
package com.cyvotia.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.cyvotia.app468311.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {

	private static final long RUN_MILLIS = 60000;

	@Test
	public void run() throws Exception {
		StandInServer server = new StandInServer(8000, new File("stubs/server/data"), new File("target/standin")).start();
		try {
			Context app = RuntimeEnvironment.getApplication();
			// The app is given this fixed device ID through the Robolectric shadow, where a real
			// phone's TelephonyManager would report its own hardware identifier.
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("355000000000001");
			File screens = new File("target/screens");
			screens.mkdirs();

			Activity screen = Robolectric.buildActivity(SplashActivity.class, launcherIntent(app)).setup().get();
			int shot = 0;
			long end = System.currentTimeMillis() + RUN_MILLIS;
			String shown = null;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				String text = visibleText(screen.getWindow().getDecorView());
				String state = screen.getClass().getSimpleName() + "\n" + text;
				if (!state.equals(shown)) {
					shown = state;
					File png = new File(screens, String.format("%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
					writePng(screen, png);
					System.out.println("=== " + screen.getClass().getSimpleName() + " (" + png + ")\n" + text);
				}
				if (screen.getClass().getSimpleName().equals("MainActivity") && listsEntries(screen.getWindow().getDecorView())) {
					System.out.println("The main screen lists the first module's entries.");
					return;
				}
				Intent next = shadowOf(screen).getNextStartedActivity();
				if (next != null) {
					ActivityController<? extends Activity> controller = Robolectric.buildActivity(
							Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
					// Each newly started activity is created, started and resumed here. The screen
					// that launched it is neither paused nor stopped, unlike on a real device,
					// where the launching activity is paused and then stopped.
					screen = controller.setup().get();
				} else {
					Thread.sleep(100);
				}
			}
			throw new AssertionError("the main screen listed no entries within " + RUN_MILLIS + " ms");
		} finally {
			server.stop();
		}
	}

	private static Intent launcherIntent(Context app) {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
	}

	private static boolean listsEntries(View view) {
		if (view instanceof AbsListView && view.isShown() && ((AbsListView) view).getAdapter() != null
				&& ((AbsListView) view).getAdapter().getCount() > 0 && ((AbsListView) view).getId() != View.NO_ID
				&& view.getResources().getResourceEntryName(view.getId()).equals("feedview")) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (listsEntries(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The text of every shown TextView, and of each row a shown list's adapter makes. */
	static String visibleText(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out, "");
		return out.toString();
	}

	private static void collect(View view, StringBuilder out, String indent) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(indent).append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
			Adapter adapter = ((AbsListView) view).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, (ViewGroup) view);
				out.append(indent).append("- row ").append(i).append('\n');
				collectRow(row, out, indent + "    ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out, indent);
			}
		}
	}

	private static void collectRow(View view, StringBuilder out, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(indent).append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectRow(((ViewGroup) view).getChildAt(i), out, indent);
			}
		}
	}

	static void writePng(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		int width = Math.max(root.getWidth(), 1);
		int height = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
