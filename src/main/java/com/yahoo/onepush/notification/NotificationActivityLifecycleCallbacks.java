/*
 * Counts the app's started activities in a static counter shared by every instance. inForeground
 * is true from the first onActivityStarted until the matching onActivityStopped. Only the start
 * and stop callbacks act, and every read and write locks on the class.
 */
package com.yahoo.onepush.notification;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether the app is in the foreground: it is while at least one of its activities is
 * started. Registered on the Application by NotificationService.initialize.
 */
public class NotificationActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Guarded by the class monitor, the same lock that static synchronized inForeground takes.
     */
    private static int startedActivities;

    public static synchronized boolean inForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (NotificationActivityLifecycleCallbacks.class) {
            startedActivities++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (NotificationActivityLifecycleCallbacks.class) {
            // Never goes below zero. A stop with no counted start, such as one for an activity
            // started before these callbacks were registered, would otherwise leave the count at
            // -1.
            if (startedActivities > 0) {
                startedActivities--;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
