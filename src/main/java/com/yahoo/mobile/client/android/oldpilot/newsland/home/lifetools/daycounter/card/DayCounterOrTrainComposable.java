/*
 * Serves as a composable callback that keeps a stored changed value and a variant number, and
 * passes that value with the incoming Composer and Integer to one of two train list functions.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card;

import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.traffic.railway.ui.result.TrainScheduleResultScreenKt;

import kotlin.jvm.functions.Function2;

public final class DayCounterOrTrainComposable implements Function2 {
    public final int variant;
    public final int changed;

    public DayCounterOrTrainComposable(int changed, int variant) {
        this.variant = variant;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        // Variant 0 calls DayCounterCardKt.TrainList$lambda$31 and any other value calls
        // TrainScheduleResultScreenKt.Train$lambda$20; the casts and unboxing above run first, so
        // bad arguments fail for every variant.
        switch (variant) {
            case 0:
                return DayCounterCardKt.TrainList$lambda$31(this.changed, composer, intValue);
            default:
                return TrainScheduleResultScreenKt.Train$lambda$20(this.changed, composer, intValue);
        }
    }
}
