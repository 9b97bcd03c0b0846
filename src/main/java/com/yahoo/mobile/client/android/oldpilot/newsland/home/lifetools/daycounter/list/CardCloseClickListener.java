/*
 * Routes a composer and integer pair to one of three preview composables, each given the same
 * stored int value. Id 0 targets the day counter list item preview and id 1 the salary view
 * recompose. Any other id targets the train station inputs preview.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.list;

import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary.SalaryStealerViewKt;
import com.yahoo.mobile.client.android.traffic.railway.ui.TrainStationInputsKt;

import kotlin.jvm.functions.Function2;

public final class CardCloseClickListener implements Function2 {
    // Selects which of the grouped lambdas this instance runs.
    public final int lambdaId;
    public final int value;

    public CardCloseClickListener(int value, int lambdaId) {
        this.lambdaId = lambdaId;
        this.value = value;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int lambdaId = this.lambdaId;
        Composer composer = (Composer) first;
        // Unboxing throws NullPointerException if the second argument is null; this happens before
        // the branch is chosen, so it applies to all ids.
        int intValue = (Integer) second;
        switch (lambdaId) {
            case 0:
                return DayCounterListKt.UpdateListItemTodayPreview$lambda$4(this.value, composer, intValue);
            case 1:
                return SalaryStealerViewKt.previewRecompose(this.value, composer, intValue);
            default:
                return TrainStationInputsKt.previewTrainStationInputsContent$lambda$7(this.value, composer, intValue);
        }
    }
}
