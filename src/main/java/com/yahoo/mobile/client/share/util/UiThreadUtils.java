/*
 * Helpers for checking for and running work on the Android main thread through one shared Handler
 * bound to the main looper. runOnUiThread runs a task inline when the caller is already on the
 * main thread and otherwise posts it. Before each post, an optional stack-trace handler receives
 * the posting thread's current stack.
 */
package com.yahoo.mobile.client.share.util;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadUtils {

    public static interface IStackTraceHandler {
        void handleStackTrace(StackTraceElement[] stack);
    }

    public static final Handler uiThreadHandler = new Handler(Looper.getMainLooper());

    public static Handler getUiThreadHandler() {
        return uiThreadHandler;
    }

    public static IStackTraceHandler stackTraceHandler;

    public static void setStackTraceHandler(IStackTraceHandler handler) {
        stackTraceHandler = handler;
    }

    public static boolean checkUIThread() {
        // Compares thread ids, so the result is true only on the main looper's own thread.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public static void verifyUIThread() throws IllegalArgumentException {
        boolean isUIThread = checkUIThread();
        if (!isUIThread) {
            throw new IllegalStateException("Must be on UI thread");
        }
    }

    public static void runOnUiThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (UiThreadUtils.checkUIThread()) {
            // Runs synchronously, so any exception from the task propagates straight to the
            // caller.
            task.run();
        } 
        else {
            IStackTraceHandler handler = UiThreadUtils.stackTraceHandler;
            if (handler != null) {
                handler.handleStackTrace(Thread.currentThread().getStackTrace());
            }
            UiThreadUtils.getUiThreadHandler().post(task);
        }
    }

    public static void postDelayedToUiThread(Runnable task, long delayTime) {
        if (task == null) {
            return;
        }
        // A zero delay goes through runOnUiThread and may run inline; any other delay is always
        // posted, even from the main thread.
        if (delayTime == 0) {
            runOnUiThread(task);
        } 
        else {
            IStackTraceHandler handler = UiThreadUtils.stackTraceHandler;
            if (handler != null) {
                handler.handleStackTrace(Thread.currentThread().getStackTrace());
            }
            UiThreadUtils.getUiThreadHandler().postDelayed(task, delayTime);
        }
    }
}
