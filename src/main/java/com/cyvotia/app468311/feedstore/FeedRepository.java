package com.cyvotia.app468311.feedstore;

import android.content.Context;

import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.feed.FeedLoader;
import com.cyvotia.app468311.feed.FeedStore;
import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.feed.components.Feed;

import java.sql.SQLException;

/**
 * The Feed repository, which accepts and responds to feed requests.
 *
 */
public final class FeedRepository implements FeedStore {

    private Context context;
    /**
     * At most one async load runs at a time; a new load cancels the previous one.
     */
    private FeedLoadTask task;


    public FeedRepository(Context context) {
        this.context = context;
    }


    /**
     * Retrieves the feed with the specified URL, blocking until the request
     * is resolved.
     * @param url The feed URL
     * @return The requested feed.
     */
    @Override
    public final Feed getFeed(String url) {
        Feed feed = null;
        try {
            // Any failure, including a SQL error, is reported and becomes a null return, so null
            // means missing or failed.
            feed = loadFeed(url, false);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return feed;
    }


    // Loads the Feed with the specified URL.
    static Feed loadFeed(String url, boolean getHeadersOnly) throws SQLException {
        Feed feed = null;
        feed = FeedLoader.findFeed(url);
        if (feed != null && !getHeadersOnly) {
            feed.setEntries(FeedLoader.findEntries(feed));
        }
        return feed;
    }


    /**
     * Returns the Feed specified by the URL, but refrains from
     * loading entries. Blocks until the request is resolved.
     * @param url The Feed URL.
     * @return The requested feed.
     */
    @Override
    public final Feed findFeed(String url) {
        Feed feed = null;
        try {
            feed = loadFeed(url, true);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return feed;
    }


    @Override
    public final void clear() {
        if (task != null) {
            // Passing true lets the running background thread be interrupted.
            task.cancel(true);
            task = null;
        }
    }

    @Override
    public final Entity getEntity(String feedUrl, String entryId) {
        Entity entry = null;
        try {
            // feedUrl is not used; the entity is found by entryId alone.
            entry = FeedLoader.findEntity(entryId);
        } catch (SQLException e) {
            ErrorReporter.report(e);
        }
        return entry;
    }


    /**
     * Loads a feed asynchronously and calls back on the passed ResultCallback.
     * @param url The feed URL.
     * @param listener Receives the result.
     */
    @Override
    public final void loadFeed(String url, ResultCallback listener) {
        if (task != null) {
            clear();
        }
        // A fresh task every time, since an AsyncTask can be executed only once.
        task = new FeedLoadTask(this, context, listener);
        task.execute(url);
    }
}
