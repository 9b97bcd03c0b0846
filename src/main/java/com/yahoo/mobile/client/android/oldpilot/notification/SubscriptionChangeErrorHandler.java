/*
 * A Function1 that binds a callback and a MessageSubscribeManager, then casts its argument to
 * Exception and forwards the manager, the callback and the exception to onSubscriptionChangeError.
 */
package com.yahoo.mobile.client.android.oldpilot.notification;

import kotlin.jvm.functions.Function1;

public final class SubscriptionChangeErrorHandler implements Function1 {
    public final Function1 callback;
    public final MessageSubscribeManager manager;

    public SubscriptionChangeErrorHandler(Function1 arg1, MessageSubscribeManager arg2) {
        callback = arg1;
        manager = arg2;
    }

    @Override
    public final Object invoke(Object obj) {
        return MessageSubscribeManager$requestSubscriptionChange$3.onSubscriptionChangeError(this.manager, this.callback, (Exception) obj);
    }
}
