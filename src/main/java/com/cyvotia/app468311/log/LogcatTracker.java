/*
 * Writes tracker output to Android's Logcat under one fixed tag. Each method passes its message
 * only when the level field is at or below that method's threshold. Levels run from 1 for debug to
 * 4 for error, so a lower level lets more through. With the starting level of 1 every method logs.
 */
package com.cyvotia.app468311.log;

import android.util.Log;

/**
 * Writes to Logcat under the CyvoTia tag, dropping messages below the current level.
 */
public final class LogcatTracker extends Tracker {

    // 1 = debug, 2 = info, 3 = warn, 4 = error
    private int level = 1;

    @Override
    public final boolean isDebugEnabled() {
        // Debug has the lowest threshold, so only level 1 enables it.
        return level <= 1;
    }

    @Override
    public final void debug(String message) {
        if (level <= 1) {
            Log.d("CyvoTia", message);
        }
    }

    @Override
    public final void error(String message) {
        // Error has the highest threshold, 4, so it passes at every defined level.
        if (level <= 4) {
            Log.e("CyvoTia", message);
        }
    }

    @Override
    public final void error(String message, Throwable e) {
        if (level <= 4) {
            Log.e("CyvoTia", message, e);
        }
    }

    @Override
    public final void info(String message) {
        if (level <= 2) {
            Log.i("CyvoTia", message);
        }
    }

    @Override
    public final void warn(String message) {
        if (level <= 3) {
            Log.w("CyvoTia", message);
        }
    }

    @Override
    public final void warn(String message, Throwable e) {
        if (level <= 3) {
            Log.w("CyvoTia", message, e);
        }
    }

    /**
     * Resets to level 1, the most verbose setting; no method in this class raises the level.
     */
    public final void enableDebug() {
        level = 1;
    }
}
