/*
 * Daemon thread that drains its SessionManager's session queue. Each dequeued session is sent
 * through the manager's transport, and its file is deleted after a successful send. When the queue
 * is empty, the thread waits on its own monitor until wake or shutdown calls notifyAll. shutdown
 * clears running, which ends the loop after the current session.
 */
package com.cyvotia.app468311.module;

import android.content.Context;

import com.cyvotia.app468311.error.ErrorReporter;
import com.cyvotia.app468311.session.Session;

final class SessionSender extends Thread {
    private SessionManager manager;
    private Context context;
    // Starts true, so a shutdown that comes before run is kept.
    private boolean running = true;

    public SessionSender(SessionManager manager, Context context) {
        super("Session Sender");
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        while (running) {
            Session next;
            while (!manager.store.isEmpty()) {
                // Checked before each dequeue, so a shutdown stops the drain between sessions.
                if (!running) {
                    break;
                }

                next = manager.store.dequeue();
                if (manager.transport != null) {
                    try {
                        TrackerModule.getTracker().debug("Recording session " + next.getStartTime());
                        // The session is already off the queue. A failed or throwing send keeps
                        // its file on disk, and the session is not put back.
                        if (manager.transport.send()) {
                            TrackerModule.getTracker().debug("Destroying session " + next.getStartTime());
                            next.deleteFile(context);
                        }

                    } catch (Exception e) {
                        ErrorReporter.logWarning("Failed to record session", e);
                    }
                } else {
                    // With no transport, the session is still dequeued and its file is kept.
                    TrackerModule.getTracker().warn("No transport for session recording");
                }
            }

            synchronized (this) {
                // running and the queue are checked under the same lock that shutdown and wake
                // hold, so neither can land between this check and wait.
                if (running && manager.store.isEmpty()) {
                    try {
                        // An interrupt just returns to the loop, which rechecks running.
                        wait();
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
            }
        }
    }

    public final synchronized void shutdown() {
        running = false;
        notifyAll();
    }

    public final synchronized void wake() {
        notifyAll();
    }
}
