/*
 * Captures a color held as a long and an index. On each call it passes them in index, color order,
 * with the Composer and unboxed Integer, to bikeSheetDragHandleScope.
 */
package com.yahoo.mobile.client.android.traffic.bike;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Composable lambda for the bike sheet drag handle.
 */
public final class BikeComposeLambda implements Function2 {
    public final long color;
    public final int index;

    public BikeComposeLambda(long color, int index) {
        this.color = color;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return BikeComposeActivityKt.bikeSheetDragHandleScope(this.index, this.color, (Composer) p1, ((Integer) p2).intValue());
    }
}
