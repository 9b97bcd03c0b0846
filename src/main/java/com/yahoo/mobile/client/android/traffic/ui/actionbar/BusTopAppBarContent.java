/*
 * Holds no state and forwards a row scope, a Composer and a changed value to
 * ComposableSingletons$BusTopAppBarKt.closeIconContent.
 */
package com.yahoo.mobile.client.android.traffic.ui.actionbar;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

public final class BusTopAppBarContent implements Function3 {
    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object scope, Object composer, Object changed) {
        return ComposableSingletons$BusTopAppBarKt.closeIconContent((RowScope) scope, (Composer) composer, (Integer) changed);
    }
}
