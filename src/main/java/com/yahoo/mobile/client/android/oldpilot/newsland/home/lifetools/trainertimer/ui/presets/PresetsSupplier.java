/*
 * Wraps a no-argument action so that invoking the wrapper calls one of two helpers with that
 * action, chosen by kind: the presets screen's start-callback helper for 0, or the notification
 * manager's callback runner for any other value.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets;

import com.yahoo.mobile.client.android.oldpilot.notification.NotificationSubscriptionsManager;

import kotlin.jvm.functions.Function0;

/**
 * <p>Emulates lambdas passed into these functions:
 * <ul>
 *     <li>{@link PresetsScreenKt#invokeStartCallback(Function0)}</li>
 *     <li>{@link NotificationSubscriptionsManager#runCallback(Function0)}</li>
 * </ul>
 * </p>
 */
public final class PresetsSupplier implements Function0 {

    public final int kind;

    public final Function0 action;

    public PresetsSupplier(final Function0 action, final int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // The chosen helper's return value becomes the wrapper's result.
        switch (kind) {
            case 0:
                return PresetsScreenKt.invokeStartCallback(this.action);
            default:
                return NotificationSubscriptionsManager.runCallback(this.action);
        }
    }
}
