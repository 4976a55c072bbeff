package com.cyvotia.app468311.cache;

/**
 * A virtual cache store that is capable of looking up objects not in the cache.
 *
 *
 */
public interface CacheStore {

    /**
     * Retrieves the Object keyed by {@code key}.
     *
     * @param key
     *            The key of the object to be retrieved.
     */
    public CacheValue lookup(Comparable key);
}
