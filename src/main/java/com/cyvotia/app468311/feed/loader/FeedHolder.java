package com.cyvotia.app468311.feed.loader;

import com.cyvotia.app468311.feed.components.Feed;
import com.cyvotia.app468311.fetch.BaseResult;

/**
 * Result of a feed fetch: the parsed feed, which is null until parseStream sets it, plus the code
 * kept by BaseResult.
 */
public final class FeedHolder extends BaseResult {
    private Feed feed;

    /**
     * @return the feed
     */
    public final Feed getFeed() {
        return feed;
    }

    /**
     * @param feed the feed to set
     */
    public final void setFeed(Feed feed) {
        this.feed = feed;
    }
    
    
}
