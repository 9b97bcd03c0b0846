/*
 * Forwards a three-argument callback to one of two composable content functions chosen by kind,
 * passing on the layout scope, the Composer and an int that the caller supplies.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.ComposableSingletons$PresetsScreenKt;

import kotlin.jvm.functions.Function3;

/**
 * <p>Emulates lambdas passed into these functions:
 * <ul>
 *     <li>{@link ComposableSingletons$CompletionScreenKt#secondaryButtonContent(RowScope, Composer, int)}</li>
 *     <li>{@link ComposableSingletons$PresetsScreenKt#columnContent(ColumnScope, Composer, int)}</li>
 * </ul>
 * </p>
 *
 */
public final class ComposableColumnLambda implements Function3 {

    /**
     * 0 selects the completion screen's secondary-button content, which takes a RowScope; any
     * other value selects the presets column content, which takes a ColumnScope.
     */
    public final int kind;

    public ComposableColumnLambda(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        final int kind = this.kind;
        final Composer p2_ = (Composer)p2;
        // Unboxing happens before the switch, so a null third argument throws NullPointerException
        // whatever the kind.
        final int p3_ = (Integer) p3;

        switch (kind) {
            case 0:
                // The first argument is cast only inside its branch, because its scope type
                // depends on the kind.
                return ComposableSingletons$CompletionScreenKt.secondaryButtonContent((RowScope)p1, p2_, p3_);
            default:
                return ComposableSingletons$PresetsScreenKt.columnContent((ColumnScope)p1, p2_, p3_);
        }
    }
}
