package com.cyvotia.app468311.image.cache;

import com.cyvotia.app468311.cache.CacheStore;
import com.cyvotia.app468311.cache.CacheValue;
import com.cyvotia.app468311.config.BundledConfig;

/**
 * Produces instances of <code>ImageCacheRef</code> for use by the caching middleware
 */
public final class ImageCacheFactory implements CacheStore {
    /**
     * Implementation that caches images in memory
     */
    private ImageCacheStore store;

    /**
     * Create a new <code>CacheValue</code> using the key passed in.
     *
     * @param key must be the url string for the bitmap instance.
     * @return new instance of a <code>CacheValue</code> instance.
     */
    @Override
    public final CacheValue lookup(Comparable key) {
        // Every lookup builds a new ref and never consults the store. The key must be a
        // String URL, or the cast throws.
        String url = (String) key;
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(url);
        // The thumbnail size comes from config and defaults to 100 × 100, the same as the ref's
        // own defaults.
        ref.setThumbWidth(BundledConfig.getInstance().getInt("image.thumbnail.width", 100));
        ref.setThumbHeight(BundledConfig.getInstance().getInt("image.thumbnail.height", 100));
        // Without a provider, fetch on this ref would throw NullPointerException when reaching for
        // the decoder.
        ref.setProvider(store);
        return ref;
    }

    /**
     * Create a new instance using the provided image cache provider
     *
     * @param store image cache provider
     */
    public ImageCacheFactory(ImageCacheStore store) {
        this.store = store;
    }
}
