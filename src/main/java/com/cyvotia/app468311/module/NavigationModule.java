/*
 * Turns navigation requests into screen changes and keeps a back history of them. open pushes the
 * target onto the history and navigates; restoreLastAction pops an entry and navigates to it
 * without pushing it again, while popLastAction only pops. navigate dispatches on type: two
 * negative codes start separate activities, the feed and album view ids load content through
 * FeedLoader, and any other type goes to the ContentFlipper. lastAction tracks the entry most
 * recently pushed or popped.
 */
package com.cyvotia.app468311.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.activity.BaseActivity;
import com.cyvotia.app468311.feed.FeedLoader;
import com.cyvotia.app468311.messagepostage.MessagePostageActivity;
import com.cyvotia.app468311.k.HistoryEntry;
import com.cyvotia.app468311.k.NavigationHistory;
import com.cyvotia.app468311.phonegap.PhoneGapTabActivity;

public final class NavigationModule extends Module {
	private NavigationHistory history;
	private HistoryEntry lastAction;

	protected final boolean init(Context context) {
		history = new NavigationHistory();

		return true;
	}

	public final boolean restoreLastAction(BaseActivity activity) {
		boolean result = false;

		if (history != null) {

			// The navigation below passes doPush as false, so the restored entry is not pushed
			// back and a failed reload does not purge the store.
			HistoryEntry entry = history.pop();

			if (entry != null) {
				lastAction = entry;

				// Reload
				navigate(activity, entry.url, entry.title, entry.type, false);

				result = true;
			}
		}

		return result;
	}

	public final boolean popLastAction() {
		if (history != null) {

			// Leaves the screen unchanged; only the history and lastAction move.
			HistoryEntry entry = history.pop();

			if (entry != null) {
				lastAction = entry;
				return true;
			}
		}

		return false;
	}

	public final void openEntry(BaseActivity activity, HistoryEntry entry) {
		open(activity, entry.url, entry.title, entry.type);
	}

	public final void open(BaseActivity activity, String url, String title,
			int type) {
		navigate(activity, url, title, type, true);
	}

	private final void navigate(BaseActivity activity, String url, String title,
			int type, boolean doPush) {
		// -101 opens message postage, -100 opens PhoneGap; neither is kept in history
		if (doPush && type != -101
				&& type != -100)
			lastAction = history.push(url, title, type);

		switch (type) {
		case -101: {
			Intent msgPost = new Intent(activity,
					MessagePostageActivity.class);
			msgPost.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// The target URL travels as an intent extra under this fixed key.
			msgPost.putExtra("com.cyvotia.app468311.UiExtra.URL", url);
			activity.startActivity(msgPost);
			break;
		}
        case -100: {
            Intent phoneGapTab = new Intent(activity, PhoneGapTabActivity.class);
            phoneGapTab.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Bundle extras = new Bundle();
            extras.putString("section", title);
        	phoneGapTab.putExtras(extras);
            // Started for a result: the section tapped there comes back as its index.
            activity.startActivityForResult(phoneGapTab, 0);
        	break;
        }

		case R.id.feedview:
			// doPush is forwarded as purgeOnFailure: a new navigation clears the store if its load fails.
			FeedLoader.getInstance().loadFeed(activity, url, title, doPush);
			break;
		case R.id.albumview:
			FeedLoader.loadAlbum(activity, url, title, doPush);
			break;
		default: {
			ContentFlipper cflip = SystemManager.getInstance().getContent();

			// Here the type is used as a view id to find.
			cflip.findView(type);

			break;
		}
		}
	}

	public final HistoryEntry getLastAction() {
		return lastAction;
	}

}
