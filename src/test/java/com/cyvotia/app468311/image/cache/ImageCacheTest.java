/*
 * Checks that an album image fetched through the image module's cache is kept on disk with a
 * thumbnail and survives an app restart through the written image.cache index. It also checks that
 * a fetch made while airplane mode is on fails and leaves no file, then succeeds once the
 * connection is back. Each test serves a freshly copied image under a unique name, so deleting
 * that file proves a later showing came from the cache. showImage builds the image screen and
 * reports which flipper child it settled on, and ref reads the cache entry that load created for
 * the same url.
 */
package com.cyvotia.app468311.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.activity.AlbumImageActivity;
import com.cyvotia.app468311.activity.MainActivity;
import com.cyvotia.app468311.module.ConnectionState;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Images shown on the album image screen through ImageModule's cache, across runs and connectivity changes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest {

	private Application app;
	/**
	 * A copy served under a unique name. tearDown deletes it, and the first test deletes it
	 * part-way through to force a cache hit.
	 */
	private File served;
	private String url;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.setUp();
		// an image only this test serves, so a second download would find nothing
		served = new File("stubs/server/data/public/images/only-here-" + System.nanoTime() + ".png");
		// Copies an existing image, so the drawable that showImage decodes is this one, whose
		// intrinsic width it checks against 240.
		Files.copy(new File("stubs/server/data/public/images/harbour.png").toPath(), served.toPath());
		// The nanoTime part makes each run's url new, so no cache entry left from an earlier run
		// can match it.
		url = AppTestSupport.HOST + "/images/" + served.getName();
	}

	@After
	public void tearDown() throws Exception {
		// The result of delete is ignored, because the first test may already have removed the
		// file.
		served.delete();
		AppTestSupport.tearDown();
	}

	private void startApp() throws Exception {
		assertTrue(AppTestSupport.start() instanceof MainActivity);
	}

	/** Opens the image screen as the album grid does; returns the flipper child it settles on (1 image, 2 not found). */
	private int showImage() throws Exception {
		Intent intent = new Intent(app, AlbumImageActivity.class).putExtra("url", url)
				.putExtra("feed_url", AppTestSupport.HOST + "/feeds/album.xml").putExtra("caption", "Harbour");
		Activity screen = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();
		ViewFlipper flipper = screen.findViewById(R.id.album_content_flipper);
		// Child 0 is the state before the load ends, so waiting for any other child covers both
		// success and not-found.
		AppTestSupport.idleUntil("the image load", () -> flipper.getDisplayedChild() != 0);
		if (flipper.getDisplayedChild() == 1) {
			// Checked only on success: the shown drawable must be the served image, 240 pixels
			// wide.
			assertEquals(240, ((ImageView) screen.findViewById(R.id.album_image)).getDrawable().getIntrinsicWidth());
		}
		return flipper.getDisplayedChild();
	}

	private ImageCacheRef ref() {
		// The cache is keyed by the full url, the same one showImage puts in the intent. The cast
		// narrows the cache's return type to ImageCacheRef.
		return (ImageCacheRef) SystemManager.getInstance().getImage().getImageCache().get(url);
	}

	@Test
	public void anImageDownloadedInOneRunIsShownFromTheRestoredCacheInTheNext() throws Exception {
		startApp();
		assertEquals(1, showImage());
		File image = ref().getFile(app);
		assertTrue(image.exists());
		// The cache also writes a thumbnail beside the image, named with a _thumb suffix.
		assertTrue(new File(image.getPath() + "_thumb").exists());

		AppTestSupport.tearDown(); // MainActivity.onDestroy: the modules write the image.cache index
		assertTrue(new File(image.getParentFile(), "image.cache").length() > 0);
		// This must succeed. From here the server cannot serve the url, so the second showImage
		// can only find the image in the restored cache.
		assertTrue(served.delete());

		startApp();
		// The restarted app has read the index back before any screen asks for the image.
		assertTrue(SystemManager.getInstance().getImage().getImageCache().getKeys().contains(url));
		assertEquals(1, showImage());
	}

	@Test
	public void imageFetchesWaitInAirplaneModeAndGoOnWhenTheConnectionIsBack() throws Exception {
		// Set before startApp, so the connection module sees airplane mode at start-up rather than
		// through a broadcast.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		startApp();
		assertEquals(ConnectionState.AIRPLANE_MODE, SystemManager.getInstance().getConnection().getState());
		// Child 2 is the not-found view, because the fetch fails instead of downloading.
		assertEquals(2, showImage());
		// The exact result value recorded on the cache entry for a fetch made while offline.
		assertEquals(0x10001110, ref().getResult());
		// A failed fetch leaves no file behind, so a later showing has to download again.
		assertFalse(ref().getFile(app).exists());

		setAirplaneMode(0);
		assertEquals(ConnectionState.CONNECTED, SystemManager.getInstance().getConnection().getState());
		// A new screen for the same url now downloads, which shows the earlier failure was not
		// kept as final.
		assertEquals(1, showImage());

		// Switching back on checks that the receiver reacts in both directions.
		setAirplaneMode(1);
		assertEquals(ConnectionState.AIRPLANE_MODE, SystemManager.getInstance().getConnection().getState());
	}

	/** Switches airplane mode as the system does: the setting, then the broadcast the manifest's receiver listens for. */
	private void setAirplaneMode(int on) throws Exception {
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
		// The boolean extra mirrors the state the system puts in this broadcast.
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on == 1));
		// The condition is already true, so the call is there only for its idling step: the
		// broadcast is handled before the caller reads the connection state.
		AppTestSupport.idleUntil("the broadcast", () -> true);
	}
}
