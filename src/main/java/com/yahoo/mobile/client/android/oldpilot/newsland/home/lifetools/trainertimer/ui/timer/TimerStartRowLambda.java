/*
 * A stateless callback that sends a RowScope, a Composer and a boxed int unchanged to the timer
 * screen's start-button content.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

/**
 * <p>Emulates a lambda passed into
 * {@link ComposableSingletons$TimerScreenKt#startButtonContent(RowScope, Composer, int)}.</p>
 */
public final class TimerStartRowLambda implements Function3 {

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Unboxing a null third argument throws NullPointerException.
        return ComposableSingletons$TimerScreenKt.startButtonContent((RowScope)p1, (Composer)p2, (Integer)p3);
    }
}
