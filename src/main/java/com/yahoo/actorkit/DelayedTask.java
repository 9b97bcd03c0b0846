/*
 * Delayed-run task that, once finished or cancelled, releases its owner queue's slot.
 */
package com.yahoo.actorkit;

public final class DelayedTask extends QueueBase.Task {
    public DelayedTask(QueueBase base, final Runnable runnable) { base.super(runnable); }

    @Override
    public void done() {
        owner.cleanupTask(this);
    }
}
