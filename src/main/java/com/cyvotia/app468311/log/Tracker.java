/*
 * Abstract logging sink with debug, info, warn and error methods, two of which also take a
 * throwable, plus a query for whether debug output is enabled.
 */
package com.cyvotia.app468311.log;

public abstract class Tracker {
    public abstract void debug(String message);

    public abstract void error(String message, Throwable e);

    public abstract boolean isDebugEnabled();

    public abstract void error(String message);

    public abstract void warn(String message, Throwable e);

    public abstract void info(String message);

    public abstract void warn(String message);
}
