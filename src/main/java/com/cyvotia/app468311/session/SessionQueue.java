/*
 * Holds pending sessions in first-in, first-out order. They arrive through enqueue or by loading
 * every session file in the app's files directory. Enqueue, dequeue and loading all hold the
 * object's lock.
 */
package com.cyvotia.app468311.session;

import android.content.Context;

import com.cyvotia.app468311.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {

    private Queue queue = new ConcurrentLinkedQueue();

    public synchronized void enqueue(Session s) {
        queue.add(s);
    }

    public synchronized Session dequeue() {
        return (Session) queue.poll();
    }

    public synchronized void loadFromDisk(Context context) {
        File filesDir = context.getFilesDir();
        File[] sessionFiles = filesDir.listFiles(new SessionFileFilter());

        // listFiles returns null when the directory can't be listed, and then the queue is left
        // unchanged.
        if (sessionFiles == null) return;

        for (File sessionFile : sessionFiles) {
            try {
                // Each call adds every matching file again; sessions already queued are not
                // checked.
                Session session = new Session(sessionFile.getName());
                session.readFromFile(context);
                queue.add(session);
            } catch (Exception e) {
            	ErrorReporter.report(e);
            }
        }
    }

    /**
     * Reads the queue without taking the object's lock.
     */
    public boolean isEmpty() {
        return queue.isEmpty();
    }
}
