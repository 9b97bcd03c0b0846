/*
 * Holds an owner and a kind, and on each three-argument call forwards them to either the history
 * screen's error text or the subscription manager's Bundle-taking activity event handler. For kind
 * 0 the owner is the message String and the arguments are a ColumnScope, a Composer and an int;
 * for other kinds the owner is the manager and the arguments are lifecycle callbacks, an Activity
 * and a Bundle.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.history;

import android.app.Activity;
import android.os.Bundle;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.abu.common.activitylifecyclecallbacks.ActivityLifecycleCallbacks;
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager;

import kotlin.jvm.functions.Function3;

/**
 * <p>Emulates lambdas passed into these functions:
 * <ul>
 * <li>{@link HistoryScreenKt#errorText(String, ColumnScope, Composer, int)}</li>
 * <li>
 * {@link MessageSubscribeManager#onActivityEventWithBundle(MessageSubscribeManager, ActivityLifecycleCallbacks, Activity, Bundle)}
 * </li>
 * </ul>
 * </p>
 */
public final class HistoryScreenLambda implements Function3 {

    /**
     * Any value other than 0 selects the Bundle-taking handler.
     */
    public final int kind;

    public final Object owner;

    public HistoryScreenLambda(final Object owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        final int kind = this.kind;

        switch (kind) {
            case 0:
                // A null third argument here throws NullPointerException when it is unboxed into
                // the int parameter.
                return HistoryScreenKt.errorText(
                        (String) this.owner, (ColumnScope) p1, (Composer) p2, (Integer) p3);
            default:
                // Casting null succeeds in Java, so a null Bundle reaches the handler unchanged.
                return MessageSubscribeManager.onActivityEventWithBundle(
                        (MessageSubscribeManager) this.owner, (ActivityLifecycleCallbacks) p1,
                        (Activity) p2, (Bundle) p3);
        }
    }
}
