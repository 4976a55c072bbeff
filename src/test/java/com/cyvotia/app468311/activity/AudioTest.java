/*
 * Drives the audio entry's player bar against an AudioService bound in-process, with
 * ShadowMediaPlayer playing the talk track. setUp maps the service's binder for bindService and
 * gives the track a length of 10000 ms and a 100 ms preparation delay, so the main looper must be
 * advanced before the player reaches STARTED. playTheTalk is the shared path into a playing state,
 * and each test then checks progress, the notification, pause, play and close, or seek limits.
 * tearDown destroys the service before resetting app state.
 */
package com.cyvotia.app468311.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.cyvotia.app468311.AppTestSupport;
import com.cyvotia.app468311.R;
import com.cyvotia.app468311.media.audio.AudioService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

	/**
	 * The same url is registered with the media player in setUp and must be what the audio entry
	 * plays, or the player would have no media info.
	 */
	static final String TALK = AppTestSupport.HOST + "/media/talk.wav";
	Application app;
	AudioService service;
	/**
	 * Set by the create listener when the service makes its MediaPlayer; null until playback is
	 * first requested.
	 */
	ShadowMediaPlayer player;

	/** Does the host's part: binds AudioService in-process and gives the media player the track's length. */
	@Before
	public void setUp() throws Exception {
		app = AppTestSupport.setUp();
		service = Robolectric.setupService(AudioService.class);
		// Without this mapping the activity's bindService would have no service to connect to.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(service, Uri.parse(TALK)), new ShadowMediaPlayer.MediaInfo(10000, 100));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
	}

	@After
	public void tearDown() throws Exception {
		service.onDestroy();
		AppTestSupport.tearDown();
	}

	/** Opens the audio entry and presses its play button; returns once the track plays. */
	Activity playTheTalk() throws Exception {
		Activity page = EntryPageTest.tapEntry(1);
		// Runs the queued service connection before the play link is pressed.
		shadowOf(Looper.getMainLooper()).idle(); // the service connects
		WebView web = page.findViewById(R.id.feed_entry_webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<a href='playaudio://this-does-not-matter'"));
		// This is the call the page's play link triggers; only the playaudio scheme matters, not
		// the rest of the url.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playaudio://this-does-not-matter");
		assertEquals(View.VISIBLE, page.findViewById(R.id.audio_player).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.audiobar_spinner).getVisibility());
		// 100 ms matches the preparation delay given in setUp. After it the player has started,
		// and the spinner gives way to the pause button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // prepared
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(View.GONE, page.findViewById(R.id.audiobar_spinner).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.audiobar_pause).getVisibility());
		return page;
	}

	Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(R.string.audio_service_started);
	}

	@Test
	public void thePlayButtonPlaysTheTalkAndItsNotificationReopensTheEntry() throws Exception {
		Activity page = playTheTalk();
		SeekBar bar = page.findViewById(R.id.audiobar_progress);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the track plays on
		// Progress is in hundredths of the track: 2 s into the 10 s track gives at least 20.
		AppTestSupport.idleUntil("the progress", () -> bar.getProgress() >= 20);
		// A buffering update of 40 percent appears directly as a secondary progress of 40.
		service.onBufferingUpdate(null, 40);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(40, bar.getSecondaryProgress());

		// The notification reopens the entry through FeedLaunchActivity, carrying the feed url and
		// the entry url as extras.
		Intent open = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(FeedLaunchActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(EntryPageTest.NEWS, open.getStringExtra("url"));
		assertEquals("http://127.0.0.1:8000/news/tides-talk", open.getStringExtra("entry_url"));

		Activity launch = Robolectric.buildActivity(FeedLaunchActivity.class, open).setup().get();
		// FeedLaunchActivity finishes once the feed has loaded, and follow picks up the activity
		// it started.
		AppTestSupport.idleUntil("the feed to load", () -> launch.isFinishing());
		Activity again = AppTestSupport.follow(launch);
		assertTrue(again instanceof WebViewActivity);
		String html = shadowOf((WebView) again.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<p id='cyvotia-header-title'>Podcast: a talk on tides</p>"));
		shadowOf(Looper.getMainLooper()).idle(); // it binds to the service, which is still playing
		assertEquals(View.VISIBLE, again.findViewById(R.id.audio_player).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.audiobar_pause).getVisibility());
	}

	@Test
	public void pausePlayAndCloseDriveThePlayerAndTheBar() throws Exception {
		Activity page = playTheTalk();
		page.findViewById(R.id.audiobar_pause).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		// Pausing takes the notification away, and playing again posts it.
		assertEquals(null, notification());
		assertEquals(View.VISIBLE, page.findViewById(R.id.audiobar_play).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.audiobar_pause).getVisibility());

		page.findViewById(R.id.audiobar_play).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertTrue(notification() != null);

		page.findViewById(R.id.audiobar_close).performClick();
		// One second lets the close animation run before the bar is checked as GONE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the slide-up animation
		assertEquals(View.GONE, page.findViewById(R.id.audio_player).getVisibility());
	}

	@Test
	public void aSeekNeverGoesPastWhatIsBuffered() throws Exception {
		Activity page = playTheTalk();
		service.onBufferingUpdate(null, 40);
		SeekBar bar = page.findViewById(R.id.audiobar_progress);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();

		drag.onStartTrackingTouch(bar);
		bar.setProgress(30);
		drag.onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		// Worked number: 30 hundredths of 10000 ms is 3000 ms, within the 40 percent buffered.
		assertEquals(3000, player.getCurrentPositionRaw());

		drag.onStartTrackingTouch(bar);
		bar.setProgress(90);
		drag.onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		// 90 is past the 40 percent buffered, so the seek stops at 40 hundredths of 10000, that is
		// 4000 ms.
		assertEquals(4000, player.getCurrentPositionRaw());
	}
}
