/*
 * Tracks whether the device screen is on by listening for the system screen-on and screen-off
 * broadcasts between start and stop. The inner Receiver calls the overridable onScreenOn or
 * onScreenOff hook, then updates screenOn, which wasScreenOn reports.
 */
package com.yahoo.mobile.client.share.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yahoo.mobile.client.share.logging.Log;

/**
 * SleepMonitor listens to device screen state to track user activity.
 *
 */
public class SleepMonitor {

    public final Context context;
    /**
     * Assumed true until the first screen broadcast arrives after start.
     */
    public boolean screenOn = true;
    public BroadcastReceiver receiver;

    public SleepMonitor(final Context context) {
        this.context = context;
    }

    /**
     * Empty hook for subclasses; it runs before screenOn is updated, so wasScreenOn still returns
     * the previous state inside it.
     */
    public void onScreenOff() {
    }

    public void onScreenOn() {
    }

    public void start() {
        if (receiver == null) {
            // Created once and reused by later start calls, so stop unregisters the same object
            // that start registered.
            receiver = new Receiver();
        }

        IntentFilter screenActionFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenActionFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, screenActionFilter);
    }

    public void stop() {
        if (receiver != null) {
            // Bug workaround java.lang.IllegalArgumentException: Receiver not registered
            try {
                // Android throws IllegalArgumentException when the receiver is not registered,
                // such as stop without start or a second stop; it is ignored here.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    public boolean wasScreenOn() {
        return screenOn;
    }

    public class Receiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {

            if (intent != null) {
                if (Log.sLogLevel <= 2) {
                    Log.v("SleepMonitor", "SleepMonitor onReceive: " + intent.getAction());
                }
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    onScreenOn();
                    screenOn = true;
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    onScreenOff();
                    screenOn = false;
                }
            }
        }
    }
}
