/*
 * A Function3 adapter that casts its three arguments to Boolean, ViewGroup and Function1 and
 * returns NotificationItem.ignoreAirQualitySwitch's result.
 */
package com.yahoo.mobile.client.android.oldpilot.notification;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class NotificationItemBinderAlt implements Function3 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return NotificationItem
                .ignoreAirQualitySwitch((Boolean) obj, (ViewGroup) obj2, (Function1) obj3);
    }
}
