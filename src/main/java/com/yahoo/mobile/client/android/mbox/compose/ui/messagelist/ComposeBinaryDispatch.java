/*
 * Turns a fixed int value into a two-argument Composer callback. On each call it forwards the
 * value, the composer and an int to one of two recompose functions, chosen by kind.
 */
package com.yahoo.mobile.client.android.mbox.compose.ui.messagelist;

import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.traffic.ui.view.BusCompoundButtonsKt;

import kotlin.jvm.functions.Function2;

/**
 * Composer callback that dispatches to one of several recompose functions by kind.
 */
public final class ComposeBinaryDispatch implements Function2 {
    public final int kind;
    public final int value;

    /**
     * The parameters come as value first and kind second, the reverse of the field order.
     */
    public ComposeBinaryDispatch(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second argument must be a non-null Integer, because null fails on unboxing.
        int intValue = ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                return MessageComposeKt.recomposeMessageCompose(this.value, composer, intValue);
            default:
                // Every kind other than 0 goes here.
                return BusCompoundButtonsKt.recomposeBusCompoundButtons(this.value, composer, intValue);
        }
    }
}
