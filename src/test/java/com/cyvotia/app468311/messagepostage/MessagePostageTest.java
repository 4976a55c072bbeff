/*
 * Exercises the message posting screen end to end. Text with a photo, picked from the gallery or
 * taken with the camera, is posted to the test server. The test then finds the stored message
 * files and compares their fields and photo bytes. Gallery stands in for the media provider, so a
 * picked content uri resolves to a picture copied into the cache directory. Its static picked path
 * is set in setUp and changed by a test to model a picture with no path. The error cases check
 * that a refused post and a vanished photo each show their own dialog and leave the form as it
 * was.
 */
package com.cyvotia.app468311.messagepostage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.activity.MainActivity;
import com.cyvotia.app468311.config.AppConfiguration;
import com.cyvotia.app468311.config.AppModule;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagePostageTest {

	/** The media provider: answers the DATA column with the picked picture's path; a file scan keeps the file uri. */
	public static final class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself, so setUp and the tests
		 * write the field directly. Null makes the DATA column null.
		 */
		static String picked;

		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores method and extras: any call with a path gets that path back as a file uri under
		 * EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores uri and selection and returns a single row. addRow needs exactly one value
			// per projected column, so this relies on a one-column projection whose value is
			// picked.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { picked });
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private Application app;
	private File picture;

	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.setUp();
		// Registers Gallery under the media store authority, so the MediaStore uris the screen
		// resolves are answered by it.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		picture = new File(app.getCacheDir(), "picked.png");
		// REPLACE_EXISTING lets the copy succeed even if picked.png is already present.
		Files.copy(new File("stubs/server/data/public/images/forest_thumb.png").toPath(), picture.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Gallery.picked = picture.getPath();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	/** Attach picture → From gallery → the picker returns a media uri. */
	private void attachFromGallery(MessagePostageActivity postage) {
		postage.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		// Item 0 of the attachment chooser is the gallery; item 1, used in the camera test, takes
		// a photo.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent pick = shadowOf(postage).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The result is media item 7. Gallery answers any id with the same picked path.
		shadowOf(postage).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
	}

	private String submitAndAwaitOutcome(MessagePostageActivity postage) throws InterruptedException {
		postage.submitButton.performClick();
		AppTestSupport.idleUntil("the outcome dialog", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		});
		Dialog outcome = ShadowDialog.getLatestDialog();
		String text = ((TextView) outcome.findViewById(android.R.id.message)).getText().toString();
		// Dismissed so that the next submit's wait sees a new dialog rather than this one still
		// showing.
		outcome.dismiss();
		return text;
	}

	@Test
	public void textWithAGalleryPhotoFromTheContactSectionReachesTheServer() throws Exception {
		MainActivity main = (MainActivity) AppTestSupport.start();
		ListView sections = main.findViewById(R.id.section_list);
		int contact = 0;
		// Finds the row by module name, so the test does not depend on where Contact sits in the
		// section order.
		while (!"Contact".equals(((AppModule) sections.getAdapter().getItem(contact)).getName())) {
			contact++;
		}
		// getView supplies a real row view, so the click listener receives one instead of null.
		sections.performItemClick(sections.getAdapter().getView(contact, null, sections), contact, contact);
		MessagePostageActivity postage = (MessagePostageActivity) AppTestSupport.follow(main);

		String text = "Hello from the test " + System.nanoTime();
		postage.textEditor.setText(text);
		attachFromGallery(postage);
		// The indicator becomes visible once the picked uri has resolved to a file.
		assertEquals(View.VISIBLE, postage.attachmentIndicator.getVisibility());

		assertEquals(postage.getString(R.string.message_postage_activity_success_notification),
				submitAndAwaitOutcome(postage));
		// A successful post resets the whole form: text, attachment and indicator.
		assertEquals("", postage.textEditor.getText().toString());
		assertNull(postage.attachmentFile);
		assertEquals(View.GONE, postage.attachmentIndicator.getVisibility());

		Properties stored = storedMessage(text);
		AppConfiguration config = SystemManager.getInstance().getConfig().getConfig();
		// The server stored the device id and the app's id and display name along with the text.
		assertEquals(AppTestSupport.DEVICE_ID, stored.getProperty("device_id"));
		assertEquals(String.valueOf(config.getAppId()), stored.getProperty("application_id"));
		assertEquals(config.getDisplayName(), stored.getProperty("application_name"));
		// The stored photo must match the picked file byte for byte.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), storedPhoto(stored));
	}

	/** The fields the stand-in server stored for the message with this text. */
	private static Properties storedMessage(String text) throws Exception {
		// Scans every stored message and matches on the unique text, since the store can also hold
		// messages from other tests and runs.
		for (File f : new File(AppTestSupport.STORE, "messages").listFiles((d, name) -> name.endsWith(".properties"))) {
			Properties stored = new Properties();
			try (FileInputStream in = new FileInputStream(f)) {
				stored.load(in);
			}
			if (text.equals(stored.getProperty("message"))) {
				return stored;
			}
		}
		throw new AssertionError("the server stored no message " + text);
	}

	private static byte[] storedPhoto(Properties stored) throws Exception {
		// The photo property names a file inside the same messages directory.
		return Files.readAllBytes(new File(new File(AppTestSupport.STORE, "messages"), stored.getProperty("photo")).toPath());
	}

	/** The postage screen as NavigationModule opens it for a message module with this url. */
	private ActivityController<MessagePostageActivity> openPostage(String url) throws Exception {
		// Created here because this screen is built directly, without going through the splash or
		// main screen.
		SystemManager.getInstance().getTracker().onCreate(app);
		SystemManager.getInstance().getConfig().onCreate(app);
		Intent intent = new Intent(app, MessagePostageActivity.class)
				.putExtra("com.cyvotia.app468311.UiExtra.URL", url);
		return Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
	}

	@Test
	public void cameraPhotoSurvivesARotationAndIsPosted() throws Exception {
		ActivityController<MessagePostageActivity> controller = openPostage(AppTestSupport.HOST + "/messages");
		MessagePostageActivity postage = controller.get();
		postage.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		// Item 1 is the camera. The capture intent it starts names, under EXTRA_OUTPUT, the file
		// the camera should write.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent capture = shadowOf(postage).getNextStartedActivityForResult().intent;
		File output = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The test plays the camera: it creates the folder and writes the picture where the
		// capture intent asked for it.
		output.getParentFile().mkdirs();
		Files.write(output.toPath(), Files.readAllBytes(picture.toPath()));
		// Null data, as a camera returns when it has written to EXTRA_OUTPUT.
		shadowOf(postage).receiveResult(capture, Activity.RESULT_OK, null);

		// recreate destroys and rebuilds the activity, so the attachment stays visible only if it
		// is carried through the saved state.
		postage = controller.recreate().get();
		assertEquals(View.VISIBLE, postage.attachmentIndicator.getVisibility());
		String text = "Taken with the camera " + System.nanoTime();
		postage.textEditor.setText(text);
		assertEquals(postage.getString(R.string.message_postage_activity_success_notification),
				submitAndAwaitOutcome(postage));
		Properties stored = storedMessage(text);
		// The camera photo is stored under a name ending in -camera_picture.jpg.
		assertTrue(stored.getProperty("photo").endsWith("-camera_picture.jpg"));
		assertArrayEquals(Files.readAllBytes(picture.toPath()), storedPhoto(stored));
	}

	@Test
	public void refusedPostAndMissingPhotoEachShowTheirOwnErrorAndKeepTheForm() throws Exception {
		// a module url whose server answers a POST with 405
		MessagePostageActivity postage = openPostage(AppTestSupport.HOST + "/feeds/news.xml").get();

		assertFalse(postage.submitButton.isEnabled());
		postage.textEditor.setText("   ");
		// Whitespace-only text keeps submit disabled, as in the login form.
		assertFalse(postage.submitButton.isEnabled());
		postage.textEditor.setText("Is anyone there?");
		assertTrue(postage.submitButton.isEnabled());

		// The url is a feed that refuses POST, so submitting gives the server-error message.
		assertEquals(postage.getString(R.string.message_postage_activity_server_error_notification),
				submitAndAwaitOutcome(postage));

		// a picked image the gallery has no file path for is not attached
		Gallery.picked = null;
		attachFromGallery(postage);
		// A null DATA column leaves nothing attached.
		assertNull(postage.attachmentFile);
		assertEquals(View.GONE, postage.attachmentIndicator.getVisibility());
		// Restored so the next pick resolves to the picture again.
		Gallery.picked = picture.getPath();

		attachFromGallery(postage);
		// Deleting the file after attaching leaves an attachment pointing at a missing file, which
		// submit reports with its own message.
		assertTrue(picture.delete());
		assertEquals(postage.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification),
				submitAndAwaitOutcome(postage));
		// The failed submit keeps both the text and the attachment.
		assertEquals("Is anyone there?", postage.textEditor.getText().toString());
		assertEquals(View.VISIBLE, postage.attachmentIndicator.getVisibility());
	}
}
