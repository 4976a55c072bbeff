/*
 * Declares operations for getting or finding feeds by URL, loading a feed with a result callback,
 * fetching an entity, and clearing stored data.
 */
package com.cyvotia.app468311.feed;

import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.feed.components.Feed;

public interface FeedStore {
    Feed getFeed(String url);

    Feed findFeed(String url);

    void loadFeed(String url, ResultCallback callback);

    Entity getEntity(String feedUrl, String entityId);

    void clear();
}
