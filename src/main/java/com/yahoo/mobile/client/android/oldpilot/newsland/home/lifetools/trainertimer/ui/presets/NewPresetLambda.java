/*
 * Captures an enabled flag, a title and a change callback, and passes them ahead of the
 * ColumnScope, Composer and int given at call time to the new-preset input column content.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Routes {@link NewPresetScreenKt#inputColumnContent(boolean, String, Function1, ColumnScope, Composer, int)}.
 */
public final class NewPresetLambda implements Function3 {

    public final boolean enabled;
    public final String title;
    public final Function1 onChange;

    /**
     * The parameters arrive as title, callback, enabled but are passed on as enabled, title,
     * callback.
     */
    public NewPresetLambda(final String title, final Function1 onChange, final boolean enabled) {
        this.enabled = enabled;
        this.title = title;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return NewPresetScreenKt.inputColumnContent(
                this.enabled, this.title, this.onChange, (ColumnScope)p1, (Composer)p2, (Integer)p3);
    }
}
