/*
 * One Function1 class is shared by two uses, chosen by kind. One reports a subscription outcome;
 * the other computes a delay through the stored callback.
 */
package com.yahoo.mobile.client.android.oldpilot.notification;

import kotlin.jvm.functions.Function1;
import kotlin.time.Duration;

import kotlinx.coroutines.DelayKt;

// Kind 0 forwards a subscription result; any other kind converts the callback's Duration to delay millis.
public final class SubscriptionDelayFunction implements Function1 {
    public final int kind;
    public final Function1 callback;

    public SubscriptionDelayFunction(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override public final Object invoke(Object obj) {
        Object result;
        switch (kind) {
            case 0:
                // Kind 0 unboxes the argument as a Boolean, so a null argument throws
                // NullPointerException.
                result = NotificationSubscriptionsManager.handleSubscriptionResult(callback, ((Boolean) obj).booleanValue());
                return result;

            default:
                Function1 callback = this.callback;
                Object input = obj;
                // The callback must return a kotlin Duration. unbox_impl extracts its internal
                // long value, which toDelayMillis converts to the millisecond count used for
                // delays.
                long millis = ((Duration) callback.invoke(input)).unbox_impl();
                result = DelayKt.toDelayMillis_LRDsOJo(millis);
                return result;
        }
    }
}
