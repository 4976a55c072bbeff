package com.cyvotia.app468311.fetch;

/**
 * Used by content providers, used to provide a unique identifier for an object it would like
 * loaded.
 */
public interface CacheKey {
    /**
     * Return some unique key that identifies a type of data, used to uniquely identify storage.
     *
     * @return some unique key that identifies a type of data, used to uniquely identify storage.
     */
    public String getKeyString();
}
