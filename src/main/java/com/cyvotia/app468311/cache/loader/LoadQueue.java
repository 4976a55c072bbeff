/*
 * Holds pending load requests in a concurrent queue for one daemon QueueThread, which runs them
 * one at a time as LoadTasks. add() and the thread share the thread object as a monitor: add()
 * queues a request and then notifies, which wakes a waiting worker. start() must run before add(),
 * because add() locks on the worker and that field is null until start() creates it.
 */
package com.cyvotia.app468311.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LoadQueue {

    private QueueThread worker;

    ConcurrentLinkedQueue requests;
    LoadTask currentTask;

    boolean running = false;
    boolean finished = false;

    public LoadQueue() {
        this.requests = new ConcurrentLinkedQueue();
    }

    public final boolean add(LoadRequest request) {
        synchronized (worker) {
            boolean r = this.requests.add(request);
            worker.notifyAll();
            return r;
        }
    }

    /**
     * If a worker is running, start() first clears its running flag, drops queued requests,
     * cancels the current task and wakes the old thread so its loop can end, and only then
     * launches a new worker.
     */
    public final void start() {
        if (running) {
            synchronized (worker) {
                running = false;
                requests.clear();
                cancel();
                worker.notifyAll();
            }
        }

        worker = new QueueThread(this);
        worker.setDaemon(true);
        worker.start();
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void cancel() {
        if (currentTask != null)
            currentTask.cancel(true);
    }
}
