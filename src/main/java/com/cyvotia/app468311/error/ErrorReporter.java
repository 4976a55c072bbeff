package com.cyvotia.app468311.error;

import com.cyvotia.app468311.SystemManager;
import com.cyvotia.app468311.log.Tracker;
import com.cyvotia.app468311.module.TrackerModule;

public final class ErrorReporter {
    /**
     * Reports an exception to the app's error reporter, if any, and to the logger.
     * @param t The Throwable to report.
     */
    public final static void report(Throwable t) {
        // If there's an "app reporter" send it there
        if (SystemManager.getInstance().getAnalytics() != null) {
            // The app reporter does not replace logging; the tracker below still receives the
            // error.
            SystemManager.getInstance().getAnalytics().reportException(t);
        }
        
        // And send it to the normal reporter
        Tracker logger = TrackerModule.getTracker();
        if (logger != null) {
            logger.error(t.getMessage(), t);
        } else {
            // With no tracker, the trace goes to standard error instead of being lost.
            t.printStackTrace();
        }
        
    }
    
    public final static void logError(String msg, Throwable t) {
        Tracker logger = TrackerModule.getTracker();
        // Goes only to the tracker, never to the app reporter, and logs at warn level.
        logger.warn(msg, t);
    }
    
    public final static void logWarning(String msg, Throwable t) {
        Tracker logger = TrackerModule.getTracker();
        // Only the cause's message is kept; its stack trace is dropped.
        logger.warn(msg + ":" + t.getMessage());
    }
}
