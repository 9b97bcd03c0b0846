/*
 * Casts its three inputs to RowScope, Composer and an unboxed Integer and returns what
 * ComposableSingletons$DayCounterCardKt.lambda$409092601$lambda$2 yields, holding no state.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

public final class DayCounterRowComposableC implements Function3 {
    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        return ComposableSingletons$DayCounterCardKt.lambda$409092601$lambda$2((RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
    }
}
