/*
 * Responds to a refresh message for one adapter while ignoring its contents. A ready adapter is
 * told its data changed, and one not ready is paused.
 */
package com.cyvotia.app468311.feed.handler;

import android.os.Message;

import com.cyvotia.app468311.activity.BaseActivity;
import com.cyvotia.app468311.feed.FeedEntryAdapterBase;
import com.cyvotia.app468311.j.MessageHandler;

public final class FeedRefreshHandler implements MessageHandler {
       
    /**
     * Adapter
     */
    private FeedEntryAdapterBase adapter;
   
    /**
     * Constructor
     * 
     * @param newAdapter
     */
    public FeedRefreshHandler(final FeedEntryAdapterBase newAdapter) {
        this.adapter = newAdapter;
    }
   
    @Override
    public final void handle(final BaseActivity baseActivity, final Message msg) {
        // refresh view
        if (adapter.isReady()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.pause();
        }
    }
}
