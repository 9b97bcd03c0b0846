/*
 * One Function1 class is reused for two subscription callbacks, told apart by kind. The first,
 * second and callback fields carry context whose types depend on kind.
 */
package com.yahoo.mobile.client.android.oldpilot.notification;

import com.yahoo.mobile.client.android.abu.everyday.common.model.LocationData;

import java.util.Collection;

import kotlin.jvm.functions.Function1;

// Shared callback; kind 0 handles an SDK result, any other kind a location subscription result.
public final class SubscribeResultHandler implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Function1 callback;

    /**
     * Kind is the last parameter here, and it fixes how arg1 and arg2 are read later.
     */
    public SubscribeResultHandler(Object arg1, Object arg2, Function1 callback, int adjustedKind) {
        kind = adjustedKind;
        first = arg1;
        second = arg2;
        this.callback = callback;
    }

    @Override public final Object invoke(Object obj) {
        Object arg1;
        switch (kind) {
            case 0:
                // For kind 0, first must be a Collection and second an SdkWrapper. The argument is
                // cast to Exception, so a null argument passes the cast and reaches
                // onUnsubscribeTopicResult.
                arg1 = (Collection) first;
                Object arg2 = (MessageSubscribeManager.SdkWrapper) second;
                Function1 callback = this.callback;
                Object response = obj;
                return MessageSubscribeManager.SdkWrapper
                    .onUnsubscribeTopicResult((Collection) arg1,
                        (MessageSubscribeManager.SdkWrapper) arg2,
                        callback,
                        (Exception) response);

            default:
                // For other kinds, first is the topic String and second a LocationData. The
                // argument is unboxed as a Boolean, so null throws NullPointerException.
                String topic = (String) first;
                LocationData locationData = (LocationData) second;
                Function1 callback1 = this.callback;
                return NotificationSubscriptionsManager.handleLocationSubscriptionResult(topic,
                    locationData,
                    callback1,
                    ((Boolean) obj).booleanValue());
        }
    }
}
