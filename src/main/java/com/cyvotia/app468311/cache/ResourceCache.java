/*
 * Keeps CacheValues in a HashMap by key, alongside a TreeSet of ExpiringKeys whose first element
 * is taken as the next entry to evict. put and get store entries stamped with defaultTtl. A full
 * count, an expiry or an over-capacity total drops entries through evict, which marks them expired
 * and calls refresh(context, true) on their value. setReapCycle or resume start a daemon Timer
 * that schedules an ExpiryTask every reapCycle ms, and pause stops it. evictExpired and the public
 * methods all synchronize on the cache.
 */
package com.cyvotia.app468311.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

/**
 * In-memory cache of CacheValues by key. Entries expire after the default TTL; a reaper Timer
 * evicts expired entries, then the soonest-expiring ones while the total size is over capacity.
 */
public class ResourceCache {

    protected Context context;

    // Entries are looked up by key only: CacheEntry.equals compares its value.
    private final Map entries;
    /**
     * Holds one ExpiringKey per entry. put and evict remove one by building a new ExpiringKey from
     * the same key and expiry time that were used when it was added.
     */
    private final TreeSet expiringKeys = new TreeSet();
    private final int maxEntries;
    /**
     * Optional source that get consults on a miss; while it is null, misses return null.
     */
    private CacheStore factory;
    private long defaultTtl;
    private long maxCapacity;
    private long reapCycle;
    /**
     * Null while paused, or when reapCycle is 0 or less.
     */
    private Timer reaper;

    /**
     * A maxEntries of 0 or less means no limit on the number of entries.
     */
    public ResourceCache(Context context, int initialCapacity, int maxEntries) {
        this.context = context;
        this.entries = new HashMap(initialCapacity);
        this.maxEntries = maxEntries;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * On a miss the factory, when set, creates the value, which is then put in the cache.
     */
    public synchronized CacheValue get(Comparable key) {
        // A hit returns the value even if its entry has passed its expiry but has not been reaped
        // yet; only evictExpired and the count limit remove entries.
        CacheEntry entry = (CacheEntry) entries.get(key);
        if (entry != null) {
            return entry.getValue();
        }
        if (factory == null) {
            return null;
        }
        // The lookup runs under the cache lock, so other callers wait for it, and put re-enters
        // the same monitor. A null result is not stored, so the next get asks the factory again.
        CacheValue value = factory.lookup(key);
        if (value != null) {
            put(key, value);
        }
        return value;
    }

    public synchronized boolean put(Comparable key, CacheValue value) {
        // Removing the old entry and its ExpiringKey first keeps exactly one ExpiringKey per key.
        // Replacing a value also restarts its TTL.
        CacheEntry old = (CacheEntry) entries.remove(key);
        if (old != null) {
            expiringKeys.remove(new ExpiringKey(this, key, old.getExpiresAt()));
        }
        CacheEntry entry = new CacheEntry(this, value, key, defaultTtl);
        entries.put(key, entry);
        expiringKeys.add(new ExpiringKey(this, key, entry.getExpiresAt()));
        // With maxEntries 2 and a fixed TTL, a third put evicts the entry that was put earliest,
        // since its expiry sorts first. A limit of 0 or less skips this loop.
        while (maxEntries > 0 && entries.size() > maxEntries) {
            evict(soonest());
        }
        // Always true; no put is refused.
        return true;
    }

    /**
     * Drops all entries; their files are left alone.
     */
    public synchronized void clear() {
        // Unlike evict, this neither marks entries expired nor calls refresh on their values.
        entries.clear();
        expiringKeys.clear();
    }

    public synchronized Set getKeys() {
        // Returns a copy, so callers can iterate it outside the lock while the cache changes.
        return new HashSet(entries.keySet());
    }

    /**
     * Evicts the expired entries, then the soonest-expiring ones while the total size exceeds the
     * maximum capacity.
     */
    synchronized void evictExpired() {
        long now = System.currentTimeMillis();
        // soonest() is read again on each pass because evict removes the first key. An expiry
        // equal to now counts as expired.
        while (!expiringKeys.isEmpty() && soonest().getExpiresAt() <= now) {
            evict(soonest());
        }
        if (maxCapacity > 0) {
            long size = 0;
            // Sizes come from each value's getSize(context) and are summed afresh on every run.
            for (Iterator i = entries.values().iterator(); i.hasNext();) {
                size += ((CacheEntry) i.next()).getValue().getSize(context);
            }
            // Example: with maxCapacity 100, the soonest entry at 60 and another at 50 (total
            // 110), the 60 is evicted, leaving 50, and the loop stops. The isEmpty check ends the
            // loop once nothing is left.
            while (size > maxCapacity && !expiringKeys.isEmpty()) {
                CacheEntry entry = soonest();
                size -= entry.getValue().getSize(context);
                evict(entry);
            }
        }
    }

    private CacheEntry soonest() {
        // Looks up the entry for the TreeSet's first key. This relies on every ExpiringKey having
        // a matching entry, which put and evict keep true by changing both together.
        return (CacheEntry) entries.get(((ExpiringKey) expiringKeys.first()).key);
    }

    private void evict(CacheEntry entry) {
        // Count, expiry and capacity evictions all take this path: the map entry and its
        // ExpiringKey go together, then the entry is flagged and its value refreshed.
        entries.remove(entry.getKey());
        expiringKeys.remove(new ExpiringKey(this, entry.getKey(), entry.getExpiresAt()));
        entry.setExpired(true);
        entry.getValue().refresh(context, true);
    }

    /**
     * A TTL of 0 or less makes new entries expire at once.
     */
    public final synchronized void setDefaultTtl(long defaultTtl) {
        // Only entries put afterwards use the new TTL; existing expiry times stay as they are.
        this.defaultTtl = defaultTtl;
    }

    /**
     * Total size in bytes; 0 or less means unlimited.
     */
    public final synchronized void setMaxCapacity(long maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    /**
     * (Re)schedules the reaper every reapCycle ms; 0 or less turns it off.
     */
    public final synchronized void setReapCycle(long reapCycle) {
        this.reapCycle = reapCycle;
        // resume cancels any running reaper before scheduling a new one, so repeated calls never
        // leave two Timers.
        resume();
    }

    public final synchronized void setFactory(CacheStore factory) {
        this.factory = factory;
    }

    public final synchronized void pause() {
        if (reaper != null) {
            // A cancelled Timer cannot be reused, so resume always builds a new one.
            reaper.cancel();
            reaper = null;
        }
    }

    public final synchronized void resume() {
        pause();
        if (reapCycle > 0) {
            // Runs on a daemon thread, so the reaper does not keep the process alive. The first
            // run comes one reapCycle after scheduling.
            reaper = new Timer("ResourceCacheReaper", true);
            reaper.schedule(new ExpiryTask(this), reapCycle, reapCycle);
        }
    }
}
