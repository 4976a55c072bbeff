/*
 * Sort key for expiring cache entries: it orders by expiry time, while equality and hashing use
 * only the owning cache and the wrapped key.
 */
package com.cyvotia.app468311.cache;

/**
 * An entry key to be inserted in the expiring key set.
 * 
 *
 */
final class ExpiringKey implements Comparable {
    private ResourceCache cache;
    private long expiry;
    Comparable key;

    ExpiringKey(ResourceCache cache, Comparable key, long expiry) {
        this.cache = cache;
        this.expiry = expiry;
        this.key = key;
    }

    @Override
    public final int compareTo(Object another) {
        ExpiringKey xKey = (ExpiringKey)another;
        if (xKey.expiry > this.expiry) {
            return -1;
        } else if (xKey.expiry < this.expiry) {
            return 1;
        }
        return xKey.key.compareTo(this.key);
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + cache.hashCode();
        // A null key hashes as 0, matching the null handling in equals.
        result = prime * result + (key == null ? 0 : key.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ExpiringKey other = (ExpiringKey) obj;
        if (!cache.equals(other.cache)) {
            return false;
        }
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return key.toString();
    }
    
}
