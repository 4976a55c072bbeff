/*
 * Tests VideoViewActivityNew as it is reached from an entry page. setUp taps entry 2 and hands a
 * playvideo URL to the page's WebViewClient. It then builds the video activity from the intent the
 * page started and captures the loading dialog. Playback is driven by hand through the VideoView
 * shadow: prepared() sets a duration and fires the prepared listener. The tests then check the
 * play button icon, how the seek bar maps to the playing position, the timer that hides the
 * controls, the error dialog, and that the activity's playbackTask thread ends after destroy.
 */
package com.cyvotia.app468311.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	ActivityController<VideoViewActivityNew> controller;
	VideoViewActivityNew video;
	VideoView view;
	Dialog loading;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUp();
		Activity page = EntryPageTest.tapEntry(2);
		WebView web = page.findViewById(R.id.feed_entry_webview);
		// Calling the client directly makes the page start the video activity. The intent from
		// getNextStartedActivity is what the controller builds it with.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playvideo://this-does-not-matter");
		controller = Robolectric.buildActivity(VideoViewActivityNew.class, shadowOf(page).getNextStartedActivity()).setup();
		video = controller.get();
		view = video.findViewById(R.id.video_surface);
		// This is read right after setup, so the latest dialog is the loading dialog shown while
		// the video prepares.
		loading = ShadowDialog.getLatestDialog();
	}

	@After
	public void tearDown() throws Exception {
		AppTestSupport.tearDown();
	}

	/** The host's part: the player has the video ready. */
	void prepared() throws Exception {
		// The 120000 ms duration is what seek bar percentages are measured against. Progress 25
		// maps to 30000 ms, and a position of 90000 ms maps to progress 75.
		shadowOf(view).setDuration(120000);
		shadowOf(view).getOnPreparedListener().onPrepared(null);
		AppTestSupport.idleUntil("the playback to start", () -> view.isPlaying());
	}

	int icon() {
		// Returns the resource id that the play button's current drawable was created from. This
		// is how the tests tell the play icon from the pause icon.
		return shadowOf(((ImageButton) video.findViewById(R.id.btn_video_play)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theVideoPlaysPausesSeeksAndStopsItsPollerWhenLeft() throws Exception {
		assertEquals(AppTestSupport.HOST + "/media/walk.mp4", shadowOf(view).getVideoURIString());
		assertTrue(loading.isShowing());
		prepared();
		assertFalse(loading.isShowing());
		assertEquals(R.drawable.pause_icon, icon());

		video.findViewById(R.id.btn_video_play).performClick();
		assertFalse(view.isPlaying());
		assertEquals(R.drawable.play_icon, icon());
		video.findViewById(R.id.btn_video_play).performClick();
		assertTrue(view.isPlaying());

		SeekBar bar = video.findViewById(R.id.video_progress);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// Starting a drag makes the playbackTask poller wait. The test idles until that thread is
		// WAITING before it moves the bar, so the poller cannot overwrite the progress mid-drag.
		AppTestSupport.idleUntil("the poller to pause", () -> video.playbackTask.getState() == Thread.State.WAITING);
		bar.setProgress(25);
		drag.onStopTrackingTouch(bar);
		// 25 percent of 120000 ms is 30000 ms, and the seek is applied when tracking stops.
		assertEquals(30000, view.getCurrentPosition());
		view.seekTo(90000); // the host's player moves on; the progress follows again after the drag
		// Once the drag ends, the poller resumes and turns 90000 of 120000 ms into progress 75.
		AppTestSupport.idleUntil("the progress after the seek", () -> bar.getProgress() == 75);

		video.findViewById(R.id.btn_video_back).performClick();
		assertTrue(video.isFinishing());
		// Driving the lifecycle to destroy must end the poller. join waits up to 2 s before the
		// liveness check.
		controller.pause().stop().destroy();
		video.playbackTask.join(2000);
		assertFalse(video.playbackTask.isAlive());
	}

	@Test
	public void theControlsHideAfterFiveSecondsAndATapBringsThemBack() throws Exception {
		prepared();
		View controls = video.findViewById(R.id.video_controls);
		assertEquals(View.VISIBLE, controls.getVisibility());
		long shown = System.currentTimeMillis();
		AppTestSupport.idleUntil("the controls to hide", () -> !video.controlsVisible);
		// The controls hide about five seconds after playback starts, so more than 4000 ms must
		// have passed.
		assertTrue(System.currentTimeMillis() - shown > 4000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the fade-out
		assertEquals(View.GONE, controls.getVisibility());

		video.findViewById(R.id.btn_video_play).performClick(); // hidden controls take no clicks
		assertTrue(view.isPlaying());
		// A touch-down on the video surface brings the controls back. Idling one second lets the
		// show animation finish.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(video.controlsVisible);
		assertEquals(View.VISIBLE, controls.getVisibility());
	}

	@Test
	public void aPlaybackErrorClosesTheLoadingDialogAndShowsTheErrorDialog() throws Exception {
		// The error listener is called with what 1 and extra 0. It must dismiss the loading dialog
		// as well as raise the alert.
		shadowOf(view).getOnErrorListener().onError(null, 1, 0);
		assertFalse(loading.isShowing());
		assertEquals("The video could not be played.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
