/*
 * Captures a long colour value and two floats, and when invoked on a DrawScope hands them to
 * WheelPickerKt.drawSelectionBar.
 */
package com.yahoo.mobile.client.android.traffic.ui.picker;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

public final class WheelPickerDrawer implements Function1 {
    public final long color;
    public final float start;
    public final float end;

    /**
     * The constructor takes start, end and then color, while drawSelectionBar receives color
     * first.
     */
    public WheelPickerDrawer(float start, float end, long color) {
        this.color = color;
        this.start = start;
        this.end = end;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object scope) {
        return WheelPickerKt.drawSelectionBar(this.color, this.start, this.end, (DrawScope) scope);
    }
}
