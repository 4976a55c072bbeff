package com.cyvotia.app468311.feed;

import android.widget.AbsListView;

/**
 * Holds back adapter updates while the list scrolls, and applies any paused
 * update once scrolling has stopped.
 */
public final class FeedScrollListener implements AbsListView.OnScrollListener {

	private FeedEntryAdapterBase adapter;
	
	public FeedScrollListener(FeedEntryAdapterBase adapter) {
		this.adapter = adapter;
	}

	/**
	 * Only scroll state matters here, so position changes are ignored.
	 */
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			adapter.setReady(false);
		} else {
			adapter.setReady(true);
			// A paused update is applied once, when scrolling has come to rest.
			if (adapter.isPaused()) {
				adapter.resume();
				adapter.notifyDataSetChanged();
			}
		}
	}
}
