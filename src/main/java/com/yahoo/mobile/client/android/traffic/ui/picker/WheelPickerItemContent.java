/*
 * Holds no state and forwards a box scope, an item index, a selected flag, a Composer and a
 * changed value to ComposableSingletons$WheelPickerKt.defaultItem.
 */
package com.yahoo.mobile.client.android.traffic.ui.picker;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function5;

public final class WheelPickerItemContent implements Function5 {
    @Override // kotlin.jvm.functions.Function5
    public final Object invoke(Object scope, Object index, Object selected, Object composer, Object changed) {
        // The index and selected arguments arrive boxed and are cast to Integer and Boolean.
        return ComposableSingletons$WheelPickerKt.defaultItem((BoxScope) scope, (Integer) index, (Boolean) selected, (Composer) composer, (Integer) changed);
    }
}
