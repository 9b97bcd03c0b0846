/*
 * Public queue type that adds the IQueue interface over QueueImpl and passes each run call
 * straight through to it unchanged.
 */
package com.yahoo.actorkit;

import java.util.concurrent.Future;

public class Queue extends QueueImpl implements IQueue {
    public Queue(String name, QueueBase target, boolean defaultLossless) {
        super(name, target, defaultLossless);
    }

    @Override
    public Future<Void> runAfter(Runnable runnable, final long delay) {
        return super.runAfter(runnable, delay);
    }

    @Override
    public Future<Void> runAsync(final Runnable runnable) {
        return super.runAsync(runnable);
    }

    @Override
    public void runSync(final Runnable runnable) {
        super.runSync(runnable);
    }
}
