/*
 * Runs one of two click handlers against a single captured mutable state. Id 0 picks the salary
 * view handler and any other id the train schedule home screen handler.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary;

import androidx.compose.runtime.MutableState;

import com.yahoo.mobile.client.android.traffic.railway.ui.TrainScheduleHomeScreenKt;

import kotlin.jvm.functions.Function0;

public final class StateClickAction implements Function0 {
    // Selects which of the grouped lambdas this instance runs.
    public final int lambdaId;
    /**
     * Passed as-is to the chosen handler on every invoke.
     */
    public final MutableState state;

    public StateClickAction(MutableState state, int lambdaId) {
        this.lambdaId = lambdaId;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.lambdaId) {
            case 0:
                return SalaryStealerViewKt.handleStateClick(this.state);
            default:
                return TrainScheduleHomeScreenKt.handleStateClick(this.state);
        }
    }
}
