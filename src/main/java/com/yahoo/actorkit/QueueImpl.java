/*
 * Keeps a FIFO list of pending tasks and hands them to onActive, either all at once in concurrent
 * mode or one at a time in serial mode, where currentTask marks the task in flight. Completion
 * comes back through cleanupTask, which clears currentTask and drains again, so serial tasks start
 * in order. runAsync enqueues and drains under the queue lock, while runSync waits for a barrier
 * task before running its runnable.
 */
package com.yahoo.actorkit;

import java.util.LinkedList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Internal queue implementation; use the Queue class to instantiate queues.
 *
 */
public class QueueImpl extends QueueBase {
    public final LinkedList<Task> pendingTasks = new LinkedList<Task>();
    public Task currentTask;

    public QueueImpl(String name, QueueBase target, boolean defaultLossless) {
        super(name, target, defaultLossless);
    }

    // Called from runAsync, runSync and cleanupTask to hand pending tasks to onActive
    public final synchronized void drainQueue() {
        if (concurrent) {
            while (pendingTasks.size() > 0) {
                final Task task = pendingTasks.remove();
                // Tasks already finished or cancelled are dropped instead of dispatched.
                if (!task.isDone()) {
                    currentTask = task;
                    boolean handled = onActive(task);
                    // A refused task goes back to the head so ordering holds, and draining stops
                    // until a later call.
                    if (!handled) {
                        currentTask = null;
                        pendingTasks.addFirst(task);
                        break;
                    }
                }
            }
        } else if (currentTask == null && pendingTasks.size() > 0) {
            final Task task = pendingTasks.remove();
            if (!task.isDone()) {
                currentTask = task;
                boolean handled = onActive(task);
                if (!handled) {
                    currentTask = null;
                    pendingTasks.addFirst(task);
                }
            }
        }
    }

    @Override
    public void cleanupTask(Runnable runnable) {
        synchronized (this) {
            // Only the in-flight task clears currentTask; draining then resumes either way.
            if (currentTask == runnable) currentTask = null;
        }
        drainQueue();
    }

    public boolean onActive(final Task task) {
        if (target != null) target.runAsync(task);
        return true;
    }

    @Override
    public Future<Void> runAfter(Runnable runnable, final long delay) {
        Task task = null;
        if (runnable instanceof Task) task = (Task)runnable;
        else task = new DelayedTask(this, runnable);
        if (target != null) target.runAfter(task, delay);
        return task;
    }

    @Override
    public Future<Void> runAsync(final Runnable runnable) {
        Task task = null;
        // Runnables that are already Tasks are reused; others are wrapped in an AsyncTask so their
        // completion calls cleanupTask.
        if (runnable instanceof Task) task = (Task) runnable;
        else task = new AsyncTask(this, runnable);
        synchronized (this) {
            pendingTasks.add(task);
            drainQueue();
        }
        return task;
    }

    @Override
    public void runSync(final Runnable runnable) throws CancellationException {
        // A barrier task is queued behind earlier work, and the loop below blocks until it
        // completes; errors other than cancellation are ignored and the wait repeats.
        final FutureTask task = new Task(QueueBase.barrierRunnable);
        synchronized (this) {
            pendingTasks.add((Task) task);
            drainQueue();
        }
        if (syncFlush) {
            for (QueueBase tgt = this.target ; tgt != null ; tgt = tgt.target) {
                tgt.flush(task);
            }
        }
        while (!task.isDone()) {
            try {
                task.get();
            }
            catch (CancellationException ex) {
                // Cancelled; propagate to the caller.
                throw ex;
            }
            catch (Exception ex) {
                // Do nothing
            }
        }
        if (!wrapRunnable(runnable)) wrapNextRunnable(runnable);
        cleanupTask(task);
    }

    // Subclasses can override this to handle the runnable themselves; returning false
    // hands it to wrapNextRunnable.
    @Override
    public boolean wrapRunnable(Runnable runnable) {
        return false;
    }
}
