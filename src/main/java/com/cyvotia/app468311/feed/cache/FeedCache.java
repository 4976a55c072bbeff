/*
 * Caches feeds under their URL strings, with each value a CacheFeedRef. put links every ref back
 * to this cache before storing it. The lookup methods unwrap the ref and hand back its Feed or an
 * entity inside it. loadFeed wraps the client's callback so the client receives feeds, not refs.
 * init applies TTL, capacity and reap settings from the bundled config after the superclass has
 * initialised.
 */
package com.cyvotia.app468311.feed.cache;

import android.content.Context;

import com.cyvotia.app468311.cache.CacheValue;
import com.cyvotia.app468311.cache.loader.LoadingCache;
import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.config.BundledConfig;
import com.cyvotia.app468311.feed.FeedStore;
import com.cyvotia.app468311.feed.loader.EmptyFeedLoader;
import com.cyvotia.app468311.feed.components.Entity;
import com.cyvotia.app468311.feed.components.Feed;
import com.cyvotia.app468311.util.StorageUtils;

/** A cache for feeds.
 */
public final class FeedCache extends LoadingCache implements FeedStore {
    /** the loader for this cache.
     */
    private EmptyFeedLoader feedLoader;

    /** {@inheritDoc} */
    protected final boolean shouldPersist() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean put(final Comparable key, final CacheValue value) {
        // Keys must be Strings and values must be CacheFeedRef, or a ClassCastException is thrown
        // before anything is stored.
        String url = (String)key;
        CacheFeedRef ref = (CacheFeedRef)value;
        ref.setCache(this);
        return super.put(url, ref);
    }

    /** 
     * Constructor.
     */
    protected FeedCache() {
        // TTL, capacity and reap cycle are set afterwards in init.
        super(null, 0, 0);
    }

    /**
     * @return the feedLoader
     */
    public final EmptyFeedLoader getFeedLoader() {
        return feedLoader;
    }

    /** {@inheritDoc}
     */
    @Override
    public final Feed getFeed(final String url) {
        CacheFeedRef ref = (CacheFeedRef)super.get(url);
        // Null both when the URL has no entry and when the ref holds no feed yet.
        return ref != null ? ref.getFeed() : null;
    }

    /** {@inheritDoc}
     */
    @Override
    public final Feed findFeed(final String url) {
        return getFeed(url);
    }

    /** {@inheritDoc}
     */
    @Override
    public final Entity getEntity(final String feedUrl, final String entityUrl) {
        Feed localFeed = getFeed(feedUrl);
        // Returns null without searching when no feed is held for feedUrl.
        return localFeed != null ? localFeed.findByUrl(entityUrl) : null;
    }

    /** {@inheritDoc}
     */
    @Override
    public final void loadFeed(final String url, final ResultCallback callback) {
        super.load(url, new FeedCacheCallback(this, callback));
    }

    /** {@inheritDoc}
     */
    @Override
    public final void init(final Context context) {
        super.init(context);
        setDefaultTtl(BundledConfig.getInstance().getLong("feed.cache.defaultTTL", -1L));
        // With external storage mounted, the SD capacity key is read, otherwise the internal one.
        // Both default to 5242880 bytes (5 MiB), while TTL and reap cycle default to -1.
        if (StorageUtils.isExternalStorageMounted()) {
            setMaxCapacity(BundledConfig.getInstance().getLong(
                    "feed.cache.maxSDCapacityBytes",
                    5242880L));
        } else {
            setMaxCapacity(BundledConfig.getInstance().getLong(
                    "feed.cache.maxCapacityBytes",
                    5242880L));
        }
        setReapCycle(BundledConfig.getInstance().getLong("feed.cache.reapCycle", -1L));
    }

}
