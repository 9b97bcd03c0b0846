/*
 * Posts a Runnable to the main looper of the context stored by NotificationService.initialize.
 * Calling it before initialize throws NullPointerException.
 */
package com.yahoo.onepush.notification;

import android.os.Handler;

public class Utility {

    public static void invokeTaskInMainThread(Runnable task) {
        android.os.Handler mainHandler = new Handler(NotificationService.getAppContext().getMainLooper());
        mainHandler.post(task);

    }
}
