package com.cyvotia.app468311.feedstore;

/**
 * The result of a sync operation.
 * @see SyncPlanner
 */
public final class SyncResult {
    /**
     * Filled by SyncPlanner.sync; processed counts items planned, not stored.
     */
    public int inserted;
    public int deleted;
    public int processed;
}
