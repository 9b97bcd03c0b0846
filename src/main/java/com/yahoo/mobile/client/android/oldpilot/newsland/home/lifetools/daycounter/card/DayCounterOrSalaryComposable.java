/*
 * Serves as a composable callback that keeps a stored changed value and a variant number, and
 * forwards that value with the incoming Composer and Integer to one of two screen functions.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card;

import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary.SalaryStealerViewKt;

import kotlin.jvm.functions.Function2;

public final class DayCounterOrSalaryComposable implements Function2 {
    public final int variant;
    public final int changed;

    public DayCounterOrSalaryComposable(int changed, int variant) {
        this.variant = variant;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        // Variant 0 calls DayCounterCardKt.EventListPreview$lambda$30 and any other value calls
        // SalaryStealerViewKt.SalaryScreen$lambda$22; casting and unboxing happen before the
        // switch, so bad arguments fail in every variant.
        switch (variant) {
            case 0:
                return DayCounterCardKt.EventListPreview$lambda$30(this.changed, composer, intValue);
            default:
                return SalaryStealerViewKt.SalaryScreen$lambda$22(this.changed, composer, intValue);
        }
    }
}
