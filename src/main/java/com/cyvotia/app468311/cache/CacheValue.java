package com.cyvotia.app468311.cache;

import android.content.Context;

/**
 * A cache value that knows how to refresh itself.
 *
 */
public interface CacheValue {


    /**
     * Comparable, matching the key type taken by CacheStore.lookup.
     */
    public Comparable getKey();


    /**
     * Determines whether or not the value is ready to be referenced, ie.
     * parsed, hydrated, etc.
     *
     * @return Whether or not the value is ready to be referenced.
     */
    public boolean isReady(Context context);


    /**
     * Determines if the value needs refreshing from its datasource.
     */
    public boolean isStale(Context context);


    /**
     * Determines the number of bytes the object represents.
     */
    public long getSize(Context context);


    /**
     * Refreshes the item's data.
     */
    public boolean refresh(Context context, boolean force);
}
