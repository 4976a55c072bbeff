/*
 * Persistable record of one session, kept in internal storage. Its file name defaults to
 * "session_" plus the creation time in milliseconds. State passes to and from the storage base
 * class as a map of strings holding the start and end times, with -1 meaning unset.
 */
package com.cyvotia.app468311.session;

import com.cyvotia.app468311.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

    /**
     * -1 marks a time that was never set; markStarted sets the start, and nothing in this class
     * sets the end.
     */
    private long startTime = -1, endTime = -1;
    private final Map attributes = new HashMap();

    public Session() {
        this("session_" + System.currentTimeMillis());
    }

    public Session(String filePath) {
        super(filePath);
    }

    @Override
    public final Map getState() {
        // Writes into the field map and returns that same map, so the caller gets the live object.
        attributes.put("startTimeMS", String.valueOf(startTime));
        attributes.put("endTimeMS", String.valueOf(endTime));
        return attributes;
    }

    @Override
    public final void setState(Map attributes) {
        // A missing key falls back to -1; a non-numeric value makes parseLong throw
        // NumberFormatException.
        this.startTime = attributes.get("startTimeMS") == null ? -1 : Long.parseLong((String) attributes.get("startTimeMS"));
        this.endTime = attributes.get("endTimeMS") == null ? -1 : Long.parseLong((String) attributes.get("endTimeMS"));
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void markStarted() {
        this.startTime = System.currentTimeMillis();
    }
}
