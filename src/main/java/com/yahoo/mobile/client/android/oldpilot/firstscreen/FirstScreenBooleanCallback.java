/*
 * Routes a Boolean argument, together with the stored callback, to FirstScreenController's Y-menu
 * hint handler for kind 0, or to BusDialogDefaultsKt.invokeWithBoolean for any other kind.
 */
package com.yahoo.mobile.client.android.oldpilot.firstscreen;

import com.yahoo.mobile.client.android.traffic.ui.view.BusDialogDefaultsKt;

import kotlin.jvm.functions.Function1;

public final class FirstScreenBooleanCallback implements Function1 {
    // Selects which call this shared callback forwards to.
    public final int kind;
    public final Function1 callback;

    public FirstScreenBooleanCallback(Function1 function1, int i) {
        this.kind = i;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Unboxing here throws NullPointerException on a null argument, while the default
                // branch passes the boxed Boolean through unchanged.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                return FirstScreenController.onYMenuHintResult(this.callback, booleanValue);
            default:
                return BusDialogDefaultsKt.invokeWithBoolean(this.callback, (Boolean) obj);
        }
    }
}
