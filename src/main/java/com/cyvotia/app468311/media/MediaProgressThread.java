/*
 * A daemon thread that polls a MediaPlayer while it plays, and calls onProgress with position
 * divided by duration whenever the position changes. Between polls it waits on its own monitor for
 * waitInterval ms, or until notified. pause ends the loop, and resumeUpdates wakes it early. An
 * IllegalStateException from the player also ends the loop, after which resumeUpdates returns
 * false.
 */
package com.cyvotia.app468311.media;

import android.media.MediaPlayer;

import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.module.TrackerModule;

public abstract class MediaProgressThread extends Thread {

    private MediaPlayer player;
    // Starts true, so a pause that comes before run is kept.
    private boolean running = true;
    private long waitInterval = 500L; // Set to 0 to wait indefinitely
    private int lastPosition = -1;
    private boolean waitIndefinitely = false;
    private int duration;


    public MediaProgressThread(MediaPlayer p) {
        player = p;
        // The duration is read once here, so every later progress value is measured against this
        // length.
        duration = player.getDuration();
        setDaemon(true);
    }

    public abstract void onProgress(float percent);

    public void run() {

        while (running) {
            try {
                if (player.isPlaying()) {
                    int pos = player.getCurrentPosition();
                    if (lastPosition != pos) {
                        TrackerModule.getTracker().debug("MediaPlayer current position is " + pos);
                        // For example, position 30000 of duration 120000 passes 0.25, a fraction
                        // rather than a percentage.
                        onProgress(pos / (float) duration);
                        lastPosition = pos;
                    }
                }
            } catch (IllegalStateException e) {
                ErrorReporter.report(e);
                running = false;
            } catch (Exception e) {
                ErrorReporter.report(e);
            }

            synchronized (this) {
                // running is checked again under the lock, so a pause that lands after the loop
                // test skips the wait instead of sleeping through it.
                if (running) {
                    try {
                        if (waitIndefinitely) {
                            wait();
                        } else {
                            wait(waitInterval);
                        }
                    } catch (InterruptedException ign) {
                    }
                }
            }
        }
    }

    public final synchronized void pause() {
        running = false;
        notifyAll();
    }

    /**
     * Wakes a running poller; false when it has ended, so the caller starts a new one.
     */
    public final synchronized boolean resumeUpdates() {
        if (!running) return false;
        waitIndefinitely = false;
        notifyAll();
        return true;
    }

    public final boolean isRunning() {
        return running;
    }

}
