/*
 * Forwards a captured flag, change callback and index to soundSettingsSection with the Composer
 * and unboxed Integer. The constructor takes index first, but the call passes it last, after
 * enabled and onChange.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda for the sound settings section.
 */
public final class SettingsPageLambda implements Function2 {
    public final boolean enabled;
    public final Function1 onChange;
    public final int index;

    public SettingsPageLambda(int index, boolean enabled, Function1 onChange) {
        this.enabled = enabled;
        this.onChange = onChange;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return SettingsPageKt.soundSettingsSection(this.enabled, this.onChange, this.index, (Composer) p1, ((Integer) p2).intValue());
    }
}
