package com.cyvotia.app468311.fetch;

/**
 * <code>CacheKey</code> that's just a string
 */
public final class StringCacheKey implements CacheKey {
    /**
     * Key
     */
    private String key;

    /**
     * Create a new instance using the provided key.
     *
     * @param key key
     */
    public StringCacheKey(String key) {
        // The key is stored as given, so a null key is kept and later returned by getKeyString.
        this.key = key;
    }

    /**
     * Gets the key
     *
     * @return key
     */
    @Override
    public final String getKeyString() {
        return key;
    }
}
