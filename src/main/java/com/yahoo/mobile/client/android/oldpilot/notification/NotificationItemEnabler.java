/*
 * A Function1 that captures a flag, a ViewGroup and a callback, then, when invoked with a Boolean
 * result, passes all four values to NotificationItem.notifyOilResult.
 */
package com.yahoo.mobile.client.android.oldpilot.notification;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

public final class NotificationItemEnabler implements Function1 {
    public final Function1 callback;
    public final ViewGroup container;
    public final boolean enabled;

    /**
     * The constructor takes the flag, container and callback in that order, but notifyOilResult
     * receives the callback, container, flag and then the result.
     */
    public NotificationItemEnabler(boolean arg1, ViewGroup arg2, Function1 arg3) {
        this.callback = arg3;
        this.container = arg2;
        this.enabled = arg1;
    }

    @Override
    public final Object invoke(Object obj) {
        return NotificationItem
                .notifyOilResult(this.callback,
                        this.container,
                        this.enabled,
                        ((Boolean) obj)
                                .booleanValue());
    }
}
