/*
 * Holds no state and forwards a row scope, a modifier, a Composer and a changed value to
 * ComposableSingletons$TrainInputKt.emptyRowContent.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function4;

public final class TrainInputRowContent implements Function4 {
    @Override
    public final Object invoke(Object scope, Object modifier, Object composer, Object changed) {
        // Each argument is cast before the call, so a wrongly typed argument fails here with
        // ClassCastException.
        return ComposableSingletons$TrainInputKt.emptyRowContent((RowScope) scope, (Modifier) modifier, (Composer) composer, (Integer) changed);
    }
}
