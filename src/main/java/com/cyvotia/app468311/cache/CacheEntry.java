/*
 * Wraps one cached value with its key, duration and absolute expiry time, plus an expired flag
 * that callers may set.
 */
package com.cyvotia.app468311.cache;

/**
 * An entry in the ResourceCache.
 * 
 *
 */
final class CacheEntry {

    private ResourceCache cache;
    private CacheValue value;
    private boolean expired;
    private Comparable key;
    long duration, expiresAt;

    public CacheEntry(ResourceCache cache, CacheValue value, Comparable key, long duration) {
        this.cache = cache;
        this.expired = false;
        this.value = value;
        this.key = key;
        this.duration = duration;
        // A positive duration sets expiresAt to now plus duration, or to the duration itself if
        // that sum would pass Long.MAX_VALUE; zero or negative marks the entry expired at once and
        // leaves expiresAt at 0.
        if (duration > 0) {
            long now = System.currentTimeMillis();
            long headroom = Long.MAX_VALUE - now;
            if (duration < headroom) {
                this.expiresAt = now + duration;
            } else {
                this.expiresAt = duration;
            }
        } else {
            this.expired = true;
        }
    }

    public final long getExpiresAt() {
        return this.expiresAt;
    }

    public final long getDuration() {
        return duration;
    }

    public final CacheValue getValue() {
        return value;
    }

    public final Comparable getKey() {
        return key;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hash use only the value, so entries under different keys match when their
        // values are equal.
        return obj instanceof CacheEntry && value.equals(((CacheEntry) obj).value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return value.toString();
    }

    public final boolean isExpired() {
        return this.expired;
    }

    public final void setExpired(boolean expired) {
        this.expired = expired;
    }


}
