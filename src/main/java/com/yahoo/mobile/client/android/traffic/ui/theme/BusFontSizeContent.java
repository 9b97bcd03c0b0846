/*
 * Wraps a composable content function and an integer so that, when Compose invokes it,
 * BusFontSizeKt.withFontSize renders that content with the stored value.
 */
package com.yahoo.mobile.client.android.traffic.ui.theme;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class BusFontSizeContent implements Function2 {
    public final Function2 content;
    public final int value;

    public BusFontSizeContent(int value, Function2 content) {
        this.content = content;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Whatever withFontSize produces is not used, and invoke always returns Unit.
        BusFontSizeKt.withFontSize(this.content, this.value, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
