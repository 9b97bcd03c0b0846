/*
 * Forwards a captured checked flag, callback and labelRes to vibrationSettingsSection along with
 * the Composer and unboxed Integer from the call. The constructor lists labelRes first, yet it is
 * passed last, after checked and onChecked.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda for the vibration settings section.
 */
public final class SettingsSectionLambda implements Function2 {
    public final boolean checked;
    public final Function1 onChecked;
    public final int labelRes;

    public SettingsSectionLambda(int labelRes, boolean checked, Function1 onChecked) {
        this.checked = checked;
        this.onChecked = onChecked;
        this.labelRes = labelRes;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return SettingsPageKt.vibrationSettingsSection(this.checked, this.onChecked, this.labelRes, (Composer) p1, ((Integer) p2).intValue());
    }
}
