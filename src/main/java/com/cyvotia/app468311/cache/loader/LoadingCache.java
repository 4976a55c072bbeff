/*
 * A ResourceCache whose entries load themselves through a LoadQueue started in init(). load(key,
 * callback) looks up the entry and either hands a stored or fixed result straight to the callback
 * or queues a LoadRequest for the background worker. Attempts are counted per entry and capped by
 * maxAttempts. Subclasses can override shouldForceLoad() to always take the load branch. init()
 * must run before load(), because load() uses the queue.
 */
package com.cyvotia.app468311.cache.loader;

import android.content.Context;

import com.cyvotia.app468311.cache.ResourceCache;
import com.cyvotia.app468311.callback.ResultCallback;
import com.cyvotia.app468311.module.TrackerModule;

public class LoadingCache extends ResourceCache {

    private int maxAttempts = 5;

    private LoadQueue queue;

    public LoadingCache(Context context, int initialCapacity, int maxEntries) {
        super(context, initialCapacity, maxEntries);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        queue = new LoadQueue();
        queue.start();

    }

    public final void stop() {
        if (queue != null)
            queue.cancel();
    }

    /**
     * A missing key reports null with 0x10000001. A fresh RemoteCachePersistable has result
     * 0x01111111, and 0x01111111 & 0x11000000 = 0x01000000, so it loads. Otherwise, with
     * maxAttempts 5, an entry loads at attempt counts 0 through 5. At count 6, 6 > 5 holds, so its
     * last result is reported instead. The callback is called here without a null check, so it
     * must be non-null.
     */
    public final void load(Comparable key, ResultCallback callback) {
        final LoadableValue loadableValue = (LoadableValue) get(key);

        if (loadableValue != null) {
            int lastResult = loadableValue.getResult();

            boolean shouldLoad = shouldForceLoad();
            if (!shouldLoad) {
                // shouldLoad true sends the entry to the load branch. That happens when
                // shouldForceLoad() is true, when the masked result equals 0x01000000, or while
                // attempts stay within maxAttempts.
                shouldLoad = ((loadableValue.getResult() & 0x11000000) == 0x01000000);
                if (!shouldLoad) {
                    if ((maxAttempts > 0) && (loadableValue.getAttempts() > maxAttempts)) {
                        TrackerModule.getTracker().warn("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
                    } else {
                        shouldLoad = true;
                    }
                }
            }
            if (shouldLoad) {
                // A loaded entry reports 0x01000010 without queueing or counting an attempt.
                if (loadableValue.isLoaded()) {
                    // loaded before: report without loading
                    callback.onComplete(loadableValue, 0x01000010);
                    callback.onSuccess(loadableValue, Integer.valueOf(0x01000010));
                } else {
                    loadableValue.incrementAttempts();

                    // finished becomes true only after the worker's loop exits. A new worker is
                    // then started so the request added below has a live thread to wake.
                    if (queue.isFinished()) {
                        TrackerModule.getTracker().error("CacheableLoadDataTaskQueue is dead!  Restarting");
                        queue.start();
                    }
                    queue.add(new LoadRequest(loadableValue, callback, context));
                }
            } else {
                callback.onComplete(loadableValue, lastResult);
                callback.onSuccess(loadableValue, Integer.valueOf(lastResult));
            }
        } else {
            callback.onComplete(null, 0x10000001);
            callback.onSuccess(null, Integer.valueOf(0x10000001));
        }
    }

    protected boolean shouldForceLoad() {
        return false;
    }

    /**
     * A value of zero or below removes the cap, because the limit check requires maxAttempts > 0.
     */
    public final void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }
}
