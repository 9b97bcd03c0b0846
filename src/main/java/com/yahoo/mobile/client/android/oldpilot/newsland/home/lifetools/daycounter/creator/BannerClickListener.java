/*
 * Adapts a three-argument function call into the shared button-content composable. It casts the
 * untyped arguments to a row scope, a composer and an integer before forwarding them.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

public final class BannerClickListener implements Function3 {
    @Override
    public final Object invoke(Object first, Object second, Object third) {
        return ComposableSingletons$DayCounterCreatorKt.buttonContent((RowScope) first, (Composer) second, (Integer) third);
    }
}
