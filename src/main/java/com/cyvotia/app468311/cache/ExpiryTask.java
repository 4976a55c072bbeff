package com.cyvotia.app468311.cache;

import java.util.TimerTask;

/**
 * Timer task that evicts expired entries from the cache.
 * 
 *
 */
final class ExpiryTask extends TimerTask {
    private ResourceCache cache;
    
    ExpiryTask(ResourceCache cache){
        this.cache = cache;
    }

    @Override
    public final void run() {
        // Runs on the Timer's thread, so evictExpired must tolerate concurrent cache access.
        cache.evictExpired();
    }
}
