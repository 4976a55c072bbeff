package com.cyvotia.app468311.image.cache;

import android.content.Context;

import com.cyvotia.app468311.cache.CacheValue;
import com.cyvotia.app468311.cache.loader.LoadingCache;
import com.cyvotia.app468311.config.BundledConfig;
import com.cyvotia.app468311.image.decode.BitmapFetcher;
import com.cyvotia.app468311.util.StorageUtils;

/**
 * Image cache store
 */
public final class ImageCacheStore extends LoadingCache {
    /**
     * Bitmap implementation that gets a chance to decode the image
     */
    private BitmapFetcher decoder;

    /**
     * Create a new instance using the provided context
     *
     * @param context context
     */
    public ImageCacheStore(Context context) {
        // Capacities default to an initial 1 and a maximum of 200 when the bundled config lacks
        // the keys.
        super(context, BundledConfig.getInstance().getInt("image.cache.initialCapacity", 1),
                BundledConfig.getInstance().getInt("image.cache.maxCapacity", 200));
    }

    /** {@inheritDoc} */
    @Override
    public final void init(Context context) {
        // The parent is configured first, so the TTL, byte limit and reap cycle below are applied
        // after it.
        super.init(context);
        setDefaultTtl(BundledConfig.getInstance().getLong("image.cache.defaultTTL", 600000L));

        // Mounted external storage reads its own config key. Both keys default to 5242880 bytes,
        // which is 5 × 1024 × 1024.
        if (StorageUtils.isExternalStorageMounted()) {
            setMaxCapacity(BundledConfig.getInstance().getLong("image.cache.maxSDCapacityBytes", 5242880L));
        } else {
            setMaxCapacity(BundledConfig.getInstance().getLong("image.cache.maxCapacityBytes", 5242880L));
        }

        setReapCycle(BundledConfig.getInstance().getLong("image.cache.reapCycle", 60000L));
    }

    /**
     * Return the image decoder instance
     *
     * @return the image decoder instance
     */
    public final BitmapFetcher getDecoder() {
        return decoder;
    }

    /**
     * Sets the bitmap instance that gets a chance to render the image bitmap.
     *
     * @param decoder decoder instance
     */
    public final void setDecoder(BitmapFetcher decoder) {
        this.decoder = decoder;
    }

    /**
     * Store the key and cache value
     *
     * @param key        key
     * @param value      object
     * @return result of the underlying store
     */
    @Override
    public final boolean put(Comparable key, CacheValue value) {
        // The key must be a String and the value an ImageCacheRef, or a ClassCastException is
        // thrown. Setting the provider lets the stored ref fetch through this store's decoder.
        final String url = (String) key;
        final ImageCacheRef ref = (ImageCacheRef) value;
        ref.setProvider(this);

        return super.put(url, ref);
    }
}
