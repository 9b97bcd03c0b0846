/*
 * Forwards a three-argument callback to one of two button-content functions, both taking a
 * RowScope, a Composer and an int, with kind choosing which one.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.ComposableSingletons$PresetsScreenKt;

import kotlin.jvm.functions.Function3;

/**
 * <p>Emulates lambdas passed into these functions:
 * <ul>
 *     <li>{@link ComposableSingletons$CompletionScreenKt#primaryButtonContent(RowScope, Composer, int)}</li>
 *     <li>{@link ComposableSingletons$PresetsScreenKt#secondaryButtonContent(RowScope, Composer, int)}</li>
 * </ul>
 * </p>
 *
 */
public final class ComposableRowLambda implements Function3 {

    /**
     * 0 routes to the completion screen's primary-button content, and any other value to the
     * presets screen's secondary-button content.
     */
    public final int kind;

    public ComposableRowLambda(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        final int kind = this.kind;
        // Both targets take a RowScope, so one cast before the switch serves both kinds, and a
        // different scope type fails here for either.
        final RowScope p1_ = (RowScope)p1;
        final Composer p2_ = (Composer)p2;
        // A null third argument throws NullPointerException on unboxing.
        final int p3_ = (Integer) p3;

        switch (kind) {
            case 0:
                return ComposableSingletons$CompletionScreenKt.primaryButtonContent(p1_, p2_, p3_);
            default:
                return ComposableSingletons$PresetsScreenKt.secondaryButtonContent(p1_, p2_, p3_);
        }
    }
}
