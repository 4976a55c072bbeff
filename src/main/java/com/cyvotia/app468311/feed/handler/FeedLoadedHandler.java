/*
 * Shows a loaded feed in a list once the message naming its URL arrives. The feed is looked up in
 * the feed store by that URL, not carried in the message. The adapter given at construction is
 * filled and attached to the list found by the message's view id. The refresh and progress views
 * are looked up inside the section view from the message. A missing feed is logged instead, and
 * the error view may be shown.
 */
package com.cyvotia.app468311.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app468311.R;
import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.activity.BaseActivity;
import com.cyvotia.app468311.feed.FeedEntryAdapterBase;
import com.cyvotia.app468311.feed.FeedScrollListener;
import com.cyvotia.app468311.feed.components.Feed;
import com.cyvotia.app468311.j.MessageHandler;
import com.cyvotia.app468311.module.TrackerModule;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler {
    private FeedEntryAdapterBase adapter;
   
    /**
     * Scroll listener
     */
    private FeedScrollListener scrollListener;
   
    /**
     * Index of tab
     */
    private int tabIndex;
   
    /**
     * Constructor
     * 
     * @param newAdapter
     * @param newTabIndex
     */
    public FeedLoadedHandler(final FeedEntryAdapterBase newAdapter, final int newTabIndex) {
        this.adapter = newAdapter;
        this.tabIndex = newTabIndex;
    }
   
    @Override
    public final void handle(final BaseActivity baseActivity, final Message msg) {
        // get data
        Bundle data = msg.getData();
        
        // get url, view ids
        String url = data.getString("url");
        int vid = data.getInt("view");
        int sectionVid = data.getInt("section_view");
        
        TrackerModule.getTracker().info("Feed [" + url
                + "] loaded");
        
        // find views
        AbsListView view = (AbsListView) baseActivity.findViewById(vid);
        View sectionView = baseActivity.findViewById(sectionVid);
        // Refresh and progress may each be absent inside the section view, but sectionView itself
        // must be found, or the call throws.
        View refreshView = sectionView.findViewById(R.id.slider_refresh);
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
        }
        View progressView = sectionView.findViewById(R.id.slider_progress);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        
        // look up the loaded feed
        Feed feed = SystemManager.getInstance().getFeed().getFeedStore().getFeed(url);
       
        // create and assign scroll listener
        scrollListener = new FeedScrollListener(adapter);
        view.setOnScrollListener(scrollListener);
       
        if (feed != null) {
            // configure adapter
            adapter.setFeed(feed);
            adapter.setLabel(url);
            List entries = feed.getEntries();
            // An empty or null entry list is only logged, and the adapter still receives it.
            if (entries == null || entries.size() == 0) {
                TrackerModule.getTracker().warn("No entries for feed [" + url
                        + "]");
            }
            // Entities are set and the adapter is reset and notified before it is attached to the
            // view.
            adapter.setEntities(entries);
            adapter.reset();
            adapter.notifyDataSetChanged();
            
            // show feed
            view.setAdapter(adapter);
            
            // activate given tab
            if (tabIndex >= 0) {
                SystemManager.getInstance().getContent().findView(tabIndex);
            }
        } else {
            TrackerModule.getTracker().error("No reference for feed ["
                    + url + "]");
            
            // show error view
            if (tabIndex >= 0) {
                SystemManager.getInstance().getContent().findView(R.id.errorview);
            }
        }
    }
}
