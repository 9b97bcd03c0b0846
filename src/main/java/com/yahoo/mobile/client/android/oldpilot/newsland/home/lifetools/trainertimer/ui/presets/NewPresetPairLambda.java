/*
 * Captures a label, a selection callback, an enabled flag and two ints, and on each call passes
 * them with the Composer and int to the new-preset text input field.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Routes {@link NewPresetScreenKt#textInputField(String, Function1, boolean, int, int, Composer, int)}.
 */
public final class NewPresetPairLambda implements Function2 {

    public final String label;

    public final Function1 onSelect;

    public final boolean enabled;

    public final int index;
    public final int count;

    /**
     * The constructor takes index, count, enabled, label, callback, while the target receives
     * label, callback, enabled, index, count. Swapping index and count compiles without error,
     * since both are int.
     */
    public NewPresetPairLambda(
            final int index, final int count, final boolean enabled,
            final String label, final Function1 onSelect) {
        this.label = label;
        this.onSelect = onSelect;
        this.enabled = enabled;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return NewPresetScreenKt.textInputField(
                this.label, this.onSelect, this.enabled,
                this.index, this.count, (Composer)p1, (Integer)p2);
    }
}
