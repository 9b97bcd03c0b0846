/*
 * Async-run task that, once finished, lets its owner queue start the next task.
 */
package com.yahoo.actorkit;

public final class AsyncTask extends QueueBase.Task {
    public AsyncTask(QueueBase base, final Runnable runnable) { base.super(runnable); }

    @Override
    public void done() {
        owner.cleanupTask(this);
    }
}
