/*
 * Captures slider settings and forwards them to customSlider on each call, together with the
 * BoxWithConstraintsScope, Composer and unboxed Integer received. The call passes start value,
 * range, change callback and end value, while the constructor takes start, end, range and
 * callback. Because both floats share a type, swapping them in either place compiles and silently
 * exchanges the values the slider receives.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.ClosedFloatingPointRange;

/**
 * Slider content drawn inside a {@link BoxWithConstraintsScope}.
 */
public final class SettingsBoxLambda implements Function3 {
    public final float startValue;
    public final ClosedFloatingPointRange range;
    public final Function1 onValueChange;
    public final float endValue;

    public SettingsBoxLambda(float startValue, float endValue, ClosedFloatingPointRange range, Function1 onValueChange) {
        this.startValue = startValue;
        this.range = range;
        this.onValueChange = onValueChange;
        this.endValue = endValue;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return SettingsPageKt.customSlider(this.startValue, this.range, this.onValueChange, this.endValue, (BoxWithConstraintsScope) p1, (Composer) p2, ((Integer) p3).intValue());
    }
}
