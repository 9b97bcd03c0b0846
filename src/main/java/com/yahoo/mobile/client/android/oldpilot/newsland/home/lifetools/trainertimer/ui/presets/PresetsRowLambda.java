/*
 * A stateless callback that passes a RowScope, a Composer and a boxed int straight to the presets
 * screen's button content.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

/**
 * <p>Emulates a lambda passed into
 * {@link ComposableSingletons$PresetsScreenKt#buttonContent(RowScope, Composer, int)}.</p>
 */
public final class PresetsRowLambda implements Function3 {

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // A null third argument throws NullPointerException when unboxed.
        return ComposableSingletons$PresetsScreenKt.buttonContent((RowScope)p1, (Composer)p2, (Integer)p3);
    }
}
