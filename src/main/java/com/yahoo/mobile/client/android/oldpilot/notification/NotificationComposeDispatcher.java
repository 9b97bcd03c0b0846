/*
 * One Function3 class serves two unrelated call sites, selected by the type fixed at construction.
 * The three untyped arguments are cast differently in each branch, and the branch's result is
 * returned as is.
 */
package com.yahoo.mobile.client.android.oldpilot.notification;

import android.view.ViewGroup;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.traffic.ui.actionbar.ComposableSingletons$BusTopAppBarKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

// Type 0 binds a notification switch; any other type renders the bus top app bar content.
public final class NotificationComposeDispatcher implements Function3 {

    public final int type;

    public NotificationComposeDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The arguments must match the chosen branch. Type 0 expects Boolean, ViewGroup and
        // Function1, while other types expect RowScope, Composer and Integer. A mismatch throws
        // ClassCastException at the cast.
        switch (type) {
            case 0:
                return NotificationItem.bindNotificationSwitch((Boolean) obj, (ViewGroup) obj2, (Function1) obj3);
            default:
                return ComposableSingletons$BusTopAppBarKt.emptyContent((RowScope) obj, (Composer) obj2, (Integer) obj3);
        }
    }
}
