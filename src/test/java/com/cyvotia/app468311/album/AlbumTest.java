/*
 * Tests the photo album flow from MainActivity. Choosing the third section flips the main
 * ViewFlipper to the album grid, whose thumbnails load asynchronously. Tapping a thumbnail starts
 * AlbumImageActivity with the image url and feed url as extras, and that activity flips to its
 * image child with a caption. A second test builds AlbumImageActivity directly for an image the
 * server lacks, then waits for the flipper's not-found child. Every wait goes through
 * AppTestSupport.idleUntil because views change only after loading finishes.
 */
package com.cyvotia.app468311.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.R;
import com.cyvotia.app468311.activity.AlbumImageActivity;
import com.cyvotia.app468311.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUp();
		main = (MainActivity) AppTestSupport.start();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	@Test
	public void thePhotosSectionFillsTheGridWithThumbnailsAndATapShowsTheFullImageWithItsCaption() throws Exception {
		ListView sections = main.findViewById(R.id.section_list);
		// Position 2 in the section list is the photos section, so this depends on the list order.
		sections.performItemClick(null, 2, 2);
		GridView grid = main.findViewById(R.id.albumview);
		ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
		// Waiting for three children and the last child's drawable ensures every thumbnail is set
		// before the size check.
		AppTestSupport.idleUntil("the album grid with its thumbnails", () -> flipper.getCurrentView() == grid
				&& grid.getChildCount() == 3 && ((ImageView) grid.getChildAt(2)).getDrawable() != null);
		// the image cache scales each thumbnail to 100x100
		assertEquals(100, ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap().getWidth());

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// peek leaves the intent queued so that follow(main) can still start it.
		Intent tapped = shadowOf(main).peekNextStartedActivity();
		assertEquals("http://127.0.0.1:8000/images/forest.png", tapped.getStringExtra("url"));
		assertEquals("http://127.0.0.1:8000/photos/forest", tapped.getStringExtra("feed_url"));
		AlbumImageActivity image = (AlbumImageActivity) AppTestSupport.follow(main);
		ViewFlipper shown = image.findViewById(R.id.album_content_flipper);
		// Child 1 of the album flipper holds the loaded image, and child 2 is the not-found view
		// used by the second test.
		AppTestSupport.idleUntil("the full image", () -> shown.getDisplayedChild() == 1);
		assertEquals("Forest trail", ((TextView) image.findViewById(R.id.album_caption)).getText().toString());
		// The full image keeps its 240 px width instead of the 100 px thumbnail scaling.
		assertEquals(240, ((BitmapDrawable) ((ImageView) image.findViewById(R.id.album_image)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void anImageThatCannotBeHadShowsTheNotFoundChild() throws Exception {
		// These extras use the same keys the grid tap sets: url, feed_url and caption.
		Intent intent = new Intent(main, AlbumImageActivity.class).putExtra("url", AppTestSupport.HOST + "/images/missing.png")
				.putExtra("feed_url", AppTestSupport.HOST + "/photos/missing").putExtra("caption", "Missing");
		AlbumImageActivity image = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();
		ViewFlipper shown = image.findViewById(R.id.album_content_flipper);
		AppTestSupport.idleUntil("the not-found child", () -> shown.getDisplayedChild() == 2);
	}
}
