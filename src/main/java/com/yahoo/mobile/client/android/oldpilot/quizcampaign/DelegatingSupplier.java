/*
 * Wraps a Function0 so that invoking it passes the wrapped function to a static helper picked by
 * kind and returns that helper's result. Kind 0 uses QuizCampaignResultKt.invokeIfPresent and any
 * other kind uses BusCompoundButtonsKt.invokeClick.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign;

import com.yahoo.mobile.client.android.traffic.ui.view.BusCompoundButtonsKt;

import kotlin.jvm.functions.Function0;

public final class DelegatingSupplier implements Function0 {
    public final int kind;
    public final Function0 function;

    public DelegatingSupplier(Function0 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return QuizCampaignResultKt.invokeIfPresent(this.function);
            default:
                return BusCompoundButtonsKt.invokeClick(this.function);
        }
    }
}
