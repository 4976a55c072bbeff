/*
 * Main screen. onCreate wires up the system manager and database, the title bar, and a sliding
 * drawer whose refresh image is tracked through a shared touch rectangle. It also sets up an
 * optional ad view, click listeners for the album grid and feed list, and the section list. It
 * then opens either the last navigation action or the first configured module. Lifecycle callbacks
 * go first to the system manager and then to the database, each inside a try that reports errors
 * so the superclass call still runs. Message 10099 updates the drawer's status text, and every
 * other message goes to the message module.
 */
package com.cyvotia.app468311.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.config.AppConfiguration;
import com.cyvotia.app468311.config.AppModule;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.feed.FeedLoader;
import com.cyvotia.app468311.feed.callback.FeedLoadCallback;
import com.cyvotia.app468311.feed.listener.WebEntryClickListener;
import com.cyvotia.app468311.album.listener.AlbumImageClickListener;
import com.cyvotia.app468311.module.ContentFlipper;
import com.cyvotia.app468311.section.SectionItemClickListener;
import com.cyvotia.app468311.section.SectionListBinder;
import com.cyvotia.app468311.ui.CustomImageView;
import com.cyvotia.app468311.util.DensityUtils;
import com.cyvotia.app468311.util.ErrorDialog;
import com.cyvotia.app468311.util.HttpStatus;
import com.cyvotia.app468311.util.StringUtils;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
	/**
	 * Created only when ads are enabled; otherwise null. It is set back to null on destroy.
	 */
	View adView;
	/**
	 * Starts at 50 and is replaced in onCreate by 50 dp converted to pixels.
	 */
	int adBarHeight = 50;
	private TextView statusText;

	// touch area of the refresh button: its visible bounds grown by 4 pixels on each side
	static void updateRefreshRect(CustomImageView view, Rect rect) {
		// Both calls change the caller's rect in place. For example, visible bounds (10,20,40,50)
		// become (6,16,44,54).
		view.getGlobalVisibleRect(rect);
		rect.inset(-4, -4);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		try {
			setContentView(R.layout.main);

			SystemManager.getInstance().onCreate(this);
			SystemManager.getInstance().getDatabase().onCreate(this);
			
			// Converts the height to pixels for this screen's density.
			adBarHeight = DensityUtils.dpToPx(50);

			AppConfiguration config = SystemManager.getInstance().getConfig().getConfig();
			config.getHeaderStyle().applyTitleBar(this, config.getDisplayName());
			
			LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
			View sliderText = findViewById(R.id.slider_text);
			CustomImageView sliderImg = (CustomImageView) findViewById(R.id.slider_refresh);
			SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
			// The layout, touch, open and close listeners all receive this same Rect instance.
			Rect sliderRect = new Rect();

			sliderImg.setOnLayoutListener(
				new LayoutUpdateListener(this, sliderImg, sliderRect)
			);

			slider.setOnTouchListener(new RefreshTouchListener(this, sliderRect));

			slider.setOnDrawerOpenListener(
				new DrawerOpenListener(this, sliderImg, sliderRect)
			);
			slider.setOnDrawerCloseListener(
				new DrawerCloseListener(this, sliderImg, sliderRect)
			);

			// Keeps the drawer's text view so handleMessage can write status labels into it.
			statusText = (TextView) sliderText;
			
			// When ads are disabled, adView stays null and the section listener below receives
			// null.
			if (SystemManager.getInstance().getAds().isAdsEnabled()) {
				adView = SystemManager.getInstance().getAds().createView(this, adMarker);
				MainLayoutCallback callback = new MainLayoutCallback(this, adMarker);
				SystemManager.getInstance().getAds().bindListener(adView, callback);
			}

			GridView albumList = (GridView) findViewById(R.id.albumview);
			albumList.setOnItemClickListener(new AlbumImageClickListener(this));

			ListView feedList = (ListView) findViewById(R.id.feedview);
			feedList.setOnItemClickListener(new WebEntryClickListener(this));

			SectionItemClickListener listener = new SectionItemClickListener(
					this, adView);
			SectionListBinder.bind(this, listener);

			// Shows the progress indicator and hides the refresh button while the first content
			// loads.
			showRefreshProgress();

			// If a last action is saved, that entry is reopened; otherwise the first configured
			// module is opened.
			if (SystemManager.getInstance().getNavigation().getLastAction() != null) {
				SystemManager.getInstance().getNavigation().openEntry(
						this,
						SystemManager.getInstance().getNavigation().getLastAction());
			} else {
				// put in the first item to display on a fresh load
				AppModule firstModule = SystemManager.getInstance().getConfig().getConfig().getFirstModule();
				SystemManager.getInstance().getContent();
				// Module types map to view ids: "album" gives R.id.albumview and "rss" gives
				// R.id.feedview. Any unknown type falls back to R.id.feedview.
				int viewId = ContentFlipper.viewIdFor(firstModule.getType());
				SystemManager.getInstance().getNavigation().open(
						this, firstModule.getUrl(), firstModule.getName(), viewId);
			}

		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}

	}

	@Override
	protected final void handleMessage(Message msg) {
		// Message 10099 carries a label under the bundle key "text". A blank label leaves the
		// current text unchanged.
		if (msg.what == 10099) {
			String label = msg.getData().getString("text");
			if (!StringUtils.isBlank(label)) {
				statusText.setText(label);
			}
		} else {
			// Every other message code is handled by the message module with this activity.
			SystemManager.getInstance().getMessage().handle(this, msg);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// The database is shut down before the system manager, the reverse of the order used
			// in onCreate.
			SystemManager.getInstance().getDatabase().onDestroy(this);
			SystemManager.getInstance().onDestroy(this);
			// The ad view is detached from its parent first. A WebView ad is destroyed only if it
			// had a parent.
			if (adView != null) {
				ViewGroup parent = (ViewGroup) adView.getParent();
				if (parent != null) {
					parent.removeView(adView);
					if (adView instanceof WebView) {
						((WebView) adView).destroy();
					}
				}
				// Cleared so that a later refresh skips rebinding the ad listener.
				adView = null;
			}
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The HTML screen returns the index of the section tapped there, in the drawer's order.
		AppModule module = (AppModule) new ArrayList(SystemManager.getInstance().getConfig().getConfig().getModules().values()).get(resultCode);
		int viewId = ContentFlipper.viewIdFor(module.getType());
		SystemManager.getInstance().getNavigation().open(this, module.getUrl(), module.getName(), viewId);
	}

	@Override
	protected void onPause() {
		try {
			// Exceptions are reported instead of thrown, so super.onPause still runs as Android
			// requires.
			SystemManager.getInstance().onPause(this);
			SystemManager.getInstance().getDatabase().onPause(this);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			SystemManager.getInstance().onResume(this);
			SystemManager.getInstance().getDatabase().onResume(this);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		try {
			SystemManager.getInstance().onStart(this);
			SystemManager.getInstance().getDatabase().onStart(this);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			SystemManager.getInstance().onStop(this);
			SystemManager.getInstance().getDatabase().onStop(this);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
		// Back first closes an open drawer, then continues on to navigation in the same press.
		if (slider != null && slider.isOpened()) {
			slider.animateClose();
		}
		// When navigation has no earlier action to restore, the default back behaviour runs.
		if (!SystemManager.getInstance().getNavigation().restoreLastAction(this)) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
		return true;
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Every transition requested through this activity runs with no animation, whatever ids
		// callers pass.
		super.overridePendingTransition(0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// Unknown menu items return false so the system can handle them.
		switch (item.getItemId()) {

		case R.id.mnu_sections:
			SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
			if (slider != null) {
				slider.animateOpen();
			}
			handled = true;
			break;

		case R.id.mnu_refresh:
			refresh();
			handled = true;
			break;
		}
		return handled;
	}

	final void refresh() {
		// Without a connection, an error dialog is shown and nothing is loaded.
		if (HttpStatus.isConnected(this)) {
			showRefreshProgress();
			String url, name;
			// Reloads the entry opened last, or the first module when nothing has been opened yet.
			if (SystemManager.getInstance().getNavigation().getLastAction() != null) {
				url = SystemManager.getInstance().getNavigation().getLastAction().url;
				name = SystemManager.getInstance().getNavigation().getLastAction().title;
			} else {
				AppModule firstModule = SystemManager.getInstance().getConfig().getConfig().getFirstModule();
				url = firstModule.getUrl();
				name = firstModule.getName();
			}
			// Modules are keyed by URL. An "album" module loads into the album grid with message
			// 10003, and any other type loads into the feed list with 10001; both pass 10007 and
			// false.
			AppModule module = (AppModule) SystemManager.getInstance().getConfig().getConfig().getModules().get(url);
			FeedLoadCallback callback;
			
			if (module.getType().equals("album")) {
				callback = new FeedLoadCallback(this, url, name, R.id.albumview, 10003, 10007, false);
			} else {
				callback = new FeedLoadCallback(this, url, name, R.id.feedview, 10001, 10007, false);
			}
			
			FeedLoader.getInstance().fetchFeedAsync(this, url, callback);
			
			if (adView != null) {
				// Passes a null listener to the existing ad view.
				SystemManager.getInstance().getAds().bindListener(adView, null);
			}
		} else {
			ErrorDialog.showError(this, "No Internet Connection");
		}
	}

	/**
	 * Switches the drawer to its loading state by showing the progress view and removing the
	 * refresh button from layout.
	 */
	private final void showRefreshProgress() {
		View refreshBtn = findViewById(R.id.slider_refresh);
		findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
		refreshBtn.setVisibility(View.GONE);
	}
}
