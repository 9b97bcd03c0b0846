/*
 * Turns a toggle's Boolean value into a call to
 * LifeToolsSettingViewModel.onSevereWeatherSubscribed, together with the key, category, callback
 * and enabled flag fixed at construction.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.lifetools;

import kotlin.jvm.functions.Function1;

public final class SettingToggleHandler implements Function1 {
    public final boolean enabled;
    public final String key;
    public final String category;
    public final Function1 callback;

    public SettingToggleHandler(String key, String category, Function1 callback, boolean enabled) {
        this.enabled = enabled;
        this.key = key;
        this.category = category;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // The value must be a non-null Boolean, because any other object fails the cast and a null
        // fails the unboxing before the view model is reached.
        boolean isSubscribe = ((Boolean) value).booleanValue();
        boolean enabled = this.enabled;
        String key = this.key;
        String category = this.category;
        return LifeToolsSettingViewModel.onSevereWeatherSubscribed(enabled, key, category, this.callback, isSubscribe);
    }
}
