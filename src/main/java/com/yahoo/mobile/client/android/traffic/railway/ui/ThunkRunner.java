/*
 * Runs a stored callback through one of three helpers chosen by `kind`, and returns whatever that
 * helper returns.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui;

import com.yahoo.mobile.client.android.traffic.railway.ui.home.TrainScheduleHomeTimeInputKt;
import com.yahoo.mobile.client.android.traffic.ui.view.BusDialogDefaultsKt;

import kotlin.jvm.functions.Function0;

public final class ThunkRunner implements Function0 {
    // Selects which of the wrapped calls invoke performs
    public final int kind;
    public final Function0 callback;

    public ThunkRunner(Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Kind 0 goes to TrainInputKt.invokeClick and kind 1 goes to
        // TrainScheduleHomeTimeInputKt.invokeDateClick. Every other value falls through to
        // BusDialogDefaultsKt.runOptionalCallback.
        switch (this.kind) {
            case 0:
                return TrainInputKt.invokeClick(this.callback);
            case 1:
                return TrainScheduleHomeTimeInputKt.invokeDateClick(this.callback);
            default:
                return BusDialogDefaultsKt.runOptionalCallback(this.callback);
        }
    }
}
