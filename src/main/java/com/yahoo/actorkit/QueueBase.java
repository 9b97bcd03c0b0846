package com.yahoo.actorkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Base of all queues. A queue hands its tasks on to its target queue; a queue without a target
 * (the root, such as an executor queue) runs its tasks concurrently, a queue with a target runs
 * them one at a time in order.
 */
public abstract class QueueBase implements IQueue {

    /** Body of the barrier task that runSync waits on. */
    public static final Runnable barrierRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    public final String name;

    public final QueueBase target;

    public final boolean defaultLossless;

    public boolean concurrent;

    public boolean syncFlush;

    public QueueBase(String name, QueueBase target, boolean defaultLossless) {
        this.name = name;
        this.target = target;
        this.defaultLossless = defaultLossless;
        this.concurrent = target == null;
    }

    /**
     * A unit of work owned by the queue that created it.
     */
    public class Task extends FutureTask<Void> {

        public final QueueBase owner = QueueBase.this;

        private TimerTaskWrapper timerTask;

        private volatile boolean started;

        /** Serial queues other than the owner that this task is passing through. */
        private final List<QueueBase> holders = new CopyOnWriteArrayList<>();

        public Task(Runnable runnable) {
            super(runnable, null);
        }

        /** Marks a serial queue as busy with this task until it finishes. */
        public void heldBy(QueueBase queue) {
            if (queue != owner) {
                holders.add(queue);
            }
        }

        private void release() {
            for (QueueBase queue : holders) {
                if (holders.remove(queue)) {
                    queue.cleanupTask(this);
                }
            }
        }

        @Override
        public void run() {
            started = true;
            try {
                super.run();
            } finally {
                release();
            }
        }

        public void setTimerTask(TimerTaskWrapper timerTask) {
            this.timerTask = timerTask;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            if (timerTask != null) {
                timerTask.cancel();
            }
            boolean cancelled = super.cancel(mayInterruptIfRunning);
            if (!started) {
                release();
            }
            return cancelled;
        }
    }

    /** Called when a task of this queue has finished, so the next one can start. */
    public abstract void cleanupTask(Runnable runnable);

    @Override
    public abstract Future<Void> runAfter(Runnable runnable, long delay);

    @Override
    public abstract Future<Void> runAsync(Runnable runnable);

    @Override
    public abstract void runSync(Runnable runnable);

    /**
     * Asks this queue to let the given task through ahead of its backlog. Queues that run their
     * tasks at once have nothing to do.
     */
    public void flush(FutureTask task) {
    }

    /**
     * Runs the runnable within this queue's own context, if it has one; returns false when it
     * did not run it.
     */
    public boolean wrapRunnable(Runnable runnable) {
        return false;
    }

    /** Runs the runnable on the calling thread, within the nearest target's context. */
    public void wrapNextRunnable(Runnable runnable) {
        if (target == null || !target.wrapRunnable(runnable)) {
            runnable.run();
        }
    }
}
