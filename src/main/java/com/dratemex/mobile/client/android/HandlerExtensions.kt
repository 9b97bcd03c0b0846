package com.dratemex.mobile.client.android

import android.os.Handler

/**
 * Same as Handler.post() except handles exceptions from Runnables
 *
 * @param safeRunnable - The Runnable providing the run() method.
 *
 * @result returns true if Runnable is succesfullly posted to message queue, false otherwise.
 */
@InternalApi
public fun Handler.safePost(safeRunnable: SafeRunnable): Boolean {
    // The exception handling comes from SafeRunnable.run(), which is final and catches anything
    // thrown by safeRun(), so a plain post is enough.
    return post(safeRunnable)
}

/**
 * Same as Handler.postAtFrontOfQueue() except handles exceptions from Runnables
 *
 * @param safeRunnable - The Runnable providing the run() method.
 *
 * @result returns true if Runnable is succesfullly posted to message queue, false otherwise.
 */
@InternalApi
public fun Handler.safePostAtFrontOfQueue(safeRunnable: SafeRunnable): Boolean {
    // The Runnable jumps ahead of every message already queued. Its exceptions are still caught
    // inside SafeRunnable.run().
    return postAtFrontOfQueue(safeRunnable)
}

/**
 * Same as Handler.postAtTime() except handles exceptions from Runnables
 *
 * @param safeRunnable - The Runnable providing the run() method.
 * @param uptimeMillis – The absolute time at which the callback should run, using the android.os.SystemClock.uptimeMillis() time-base.
 *
 * @result returns true if Runnable is succesfullly posted to message queue, false otherwise.
 */
@InternalApi
public fun Handler.safePostAtTime(safeRunnable: SafeRunnable, uptimeMillis: Long): Boolean {
    // uptimeMillis is absolute, not a delay. Time spent in deep sleep does not count toward it.
    return postAtTime(safeRunnable, uptimeMillis)
}

/**
 * Same as Handler.postDelayed() except handles exceptions from Runnables
 * @param safeRunnable - The Runnable providing the run() method.
 * @param delayMillis – The delay (in milliseconds) until the Runnable will be executed.
 *
 * @result returns true if the Runnable was successfully placed in to the message queue. Returns false
 * on failure, usually because the looper processing the message queue is exiting. Note that a
 * result of true does not mean the Runnable will be processed -- if the looper is quit before the
 * delivery time of the message occurs then the message will be dropped.
 */
@InternalApi
public fun Handler.safePostDelayed(safeRunnable: SafeRunnable, delayMillis: Long): Boolean {
    // Behaves exactly like postDelayed. Only the catching inside SafeRunnable differs.
    return postDelayed(safeRunnable, delayMillis)
}
