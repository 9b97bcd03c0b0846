package com.yahoo.actorkit;

import java.util.concurrent.Future;

/**
 * What every queue offers: run later, run asynchronously, or run on the caller's thread once all
 * earlier tasks are done.
 */
public interface IQueue {
    Future<Void> runAfter(Runnable runnable, long delay);

    Future<Void> runAsync(Runnable runnable);

    void runSync(Runnable runnable);
}
