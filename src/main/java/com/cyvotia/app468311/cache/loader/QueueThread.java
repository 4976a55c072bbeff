/*
 * The worker behind LoadQueue. While the queue's running flag is set, it drains requests one at a
 * time. For each it starts a LoadTask and blocks on its get(), so tasks never overlap. When the
 * queue is empty it waits on itself until add() or start() notifies it. It sets finished once the
 * loop exits, which LoadingCache checks to restart a dead queue.
 */
package com.cyvotia.app468311.cache.loader;

import com.cyvotia.app468311.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class QueueThread extends Thread {

    private LoadQueue queue;

    public QueueThread(LoadQueue queue) {
        super("CacheableLoadDataTaskQueue");
        this.queue = queue;
    }

    @Override
    public final void run() {
        queue.running = true;
        queue.finished = false;

        while (queue.running) {
            while (!queue.requests.isEmpty()) {
                final LoadRequest r = (LoadRequest) queue.requests.poll();

                queue.currentTask = new LoadTask();
                queue.currentTask.execute(new LoadRequest[]{r});

                // Interruption and cancellation are ignored so the loop moves on to the next
                // request. Any other failure from get() is reported and the loop also continues.
                try {
                    // wait for the task to finish before taking the next request
                    queue.currentTask.get();
                } catch (InterruptedException e) {
                } catch (CancellationException cancelled) {
                } catch (ExecutionException e) {
                    ErrorReporter.report(e);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }

            if (queue.running) {
                // This is the same lock add() holds while adding and notifying. Checking emptiness
                // again inside it means a request added after the inner loop ended is seen here
                // and is not left waiting for a notify that already happened.
                synchronized (this) {
                    if (queue.running && queue.requests.isEmpty()) { // not to lose an event
                        try {
                            wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }

        queue.finished = true;
    }
}
