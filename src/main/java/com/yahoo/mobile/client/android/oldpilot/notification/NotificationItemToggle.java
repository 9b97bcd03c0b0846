package com.yahoo.mobile.client.android.oldpilot.notification;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

public final class NotificationItemToggle implements Function1 {
    public final Function1 callback;
    public final ViewGroup container;
    public final boolean enabled;

    public NotificationItemToggle(boolean arg1, ViewGroup arg2, Function1 arg3) {
        this.callback = arg3;
        this.container = arg2;
        this.enabled = arg1;
    }

    @Override
    public final Object invoke(Object obj) {
        // A Function1 that stores a flag, a ViewGroup and a callback, and on invocation forwards
        // them with the unboxed Boolean argument to NotificationItem.notifyToggleResult. A null
        // argument throws NullPointerException at booleanValue.
        return NotificationItem.notifyToggleResult(this.callback, this.container, this.enabled, ((Boolean) obj).booleanValue());
    }
}
