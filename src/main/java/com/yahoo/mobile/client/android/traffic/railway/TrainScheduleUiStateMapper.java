/*
 * Adapts TrainScheduleResultViewModel.mapUiState into a one-argument function that casts its input
 * to UiStateInternal.
 */
package com.yahoo.mobile.client.android.traffic.railway;

import kotlin.jvm.functions.Function1;

public final class TrainScheduleUiStateMapper implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object state) {
        return TrainScheduleResultViewModel.mapUiState((TrainScheduleResultViewModel.UiStateInternal) state);
    }
}
