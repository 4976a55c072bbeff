/*
 * Starts the app from a feed launch. It shows a loading screen, creates the system manager and
 * database with this activity, and builds an intent for WebViewActivity that carries all of its
 * own extras. The feed at the "url" extra is then loaded with a FeedLaunchCallback holding that
 * intent. Any exception along the way is reported, and audio playback is released.
 */
package com.cyvotia.app468311.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.media.audio.AudioClient;

public class FeedLaunchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.loading_screen);

			// Passing 0 turns off window animations for this screen.
			getWindow().setWindowAnimations(0);

			SystemManager.getInstance().onCreate(this);

			SystemManager.getInstance().getDatabase().onCreate(this);

			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtras(getIntent().getExtras());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// When no "entry_url" extra is present, the "id" extra is copied into it, and an
			// existing entry_url is kept. For example, extras {id: "42"} give the intent entry_url
			// "42".
			String entryId = getIntent().getExtras().getString("id");
			boolean hasEntryUrl = getIntent().getExtras().getString("entry_url") != null;
			if (!hasEntryUrl && entryId != null) {
				intent.putExtra("entry_url", entryId);
			}

			String url = getIntent().getExtras().getString("url");
			SystemManager.getInstance().getFeed().getFeedStore().loadFeed(url, new FeedLaunchCallback(this, intent));
			
		} catch (Exception ex) {
			// On any startup failure, audio playback is released. Errors raised there are reported
			// as well.
			ErrorReporter.report(ex);
			try {
				AudioClient playback = new AudioClient();
				playback.release();
			} catch (Exception ex2) {
				ErrorReporter.report(ex2);
			}
		}
	}

}
