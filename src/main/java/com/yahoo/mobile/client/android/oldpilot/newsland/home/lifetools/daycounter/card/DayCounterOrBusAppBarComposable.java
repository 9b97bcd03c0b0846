/*
 * Serves as a composable callback that holds only a stored changed value and a variant number,
 * which picks between two preview functions that each receive that value with the incoming
 * Composer and Integer.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card;

import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.traffic.ui.actionbar.BusTopAppBarKt;

import kotlin.jvm.functions.Function2;

public final class DayCounterOrBusAppBarComposable implements Function2 {
    public final int variant;
    public final int changed;

    public DayCounterOrBusAppBarComposable(int changed, int variant) {
        this.variant = variant;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        // Variant 0 calls DayCounterCardKt.TitlePreview$lambda$28 and any other value calls
        // BusTopAppBarKt.BusTopAppBarPreview$lambda$2; the casts and unboxing above run first, so
        // bad arguments fail for every variant.
        switch (variant) {
            case 0:
                return DayCounterCardKt.TitlePreview$lambda$28(this.changed, composer, intValue);
            default:
                return BusTopAppBarKt.BusTopAppBarPreview$lambda$2(this.changed, composer, intValue);
        }
    }
}
