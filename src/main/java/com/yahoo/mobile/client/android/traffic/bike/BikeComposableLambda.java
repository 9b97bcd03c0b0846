/*
 * Sends a captured int, the Composer and the unboxed Integer to one of three preview functions
 * picked by kind: 0 is the bike preview, 1 the bus button preview and any other value the dialog
 * preview. Every branch unboxes p2, so a null second argument throws NullPointerException
 * whichever kind is set.
 */
package com.yahoo.mobile.client.android.traffic.bike;

import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.traffic.ui.view.BusButtonKt;
import com.yahoo.mobile.client.android.traffic.ui.view.BusDialogDefaultsKt;

import kotlin.jvm.functions.Function2;

/**
 * Composable preview lambda whose body is chosen by {@code kind}.
 */
public final class BikeComposableLambda implements Function2 {
    public final int kind;
    public final int value;

    public BikeComposableLambda(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                return BikeComposablesPreviewsKt.renderBikePreview(value, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                return BusButtonKt.updateBusButtonPreview(value, (Composer) p1, ((Integer) p2).intValue());
            default:
                return BusDialogDefaultsKt.renderDialogPreview(value, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
