/*
 * Polls a VideoView on a daemon thread, calling onProgress when the position changes and
 * onBufferUpdate when the buffer percentage changes. It polls every 500 ms, or when paused waits
 * until resumeUpdates or shutdown wakes it.
 */
package com.cyvotia.app468311.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {
    private VideoView videoView;
    private int duration;
    // Starts true, so a shutdown that comes before run is kept.
    private boolean running = true;
    private long pollIntervalMs = 500;
    private int lastPosition = -1;
    private int lastBuffer = -1;
    private boolean paused = false;

    public VideoProgressThread(VideoView view) {
        videoView = view;
        // Read once, so the view must know its duration before the thread is built; 30000 ms into
        // 120000 ms reports 0.25.
        duration = view.getDuration();
        setDaemon(true);
    }

    public void run() {
        while (running) {
            if (videoView.isPlaying()) {
                int position = videoView.getCurrentPosition();
                if (lastPosition != position) {
                    onProgress((float) position / duration);
                    lastPosition = position;
                }
            }
            int buffer = videoView.getBufferPercentage();
            if (lastBuffer != buffer) {
                // Passes the view's 0–100 value unchanged.
                onBufferUpdate(buffer);
                lastBuffer = buffer;
            }
            synchronized (this) {
                // Checked under the lock so that a shutdown between polls is not followed by a
                // wait.
                if (running) {
                    try {
                        if (paused)
                            wait();
                        else
                            wait(pollIntervalMs);
                    } catch (InterruptedException ignore) {}
                }
            }
        }
    }

    public abstract void onProgress(float fraction);
    public abstract void onBufferUpdate(float percent);
    
    public final void pause() {
    	// Takes effect at the next wait; the current poll finishes first.
    	paused = true;
	}
    public final synchronized void resumeUpdates() {
    	paused = false;
    	notifyAll();
	}

    public final synchronized void shutdown() {
        running = false;
        notifyAll();
    }
}
