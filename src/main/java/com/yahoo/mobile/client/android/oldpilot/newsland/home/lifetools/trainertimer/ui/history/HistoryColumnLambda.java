/*
 * A stateless callback that passes its ColumnScope, Composer and boxed int straight to the history
 * screen's column content.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.history;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

/**
 * <p>Emulates a lambda passed into
 * {@link ComposableSingletons$HistoryScreenKt#columnContent(ColumnScope, Composer, int)}.</p>
 */
public final class HistoryColumnLambda implements Function3 {

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The Integer cast lets Java unbox the value for the int parameter, and a null throws
        // NullPointerException.
        return ComposableSingletons$HistoryScreenKt.columnContent((ColumnScope)p1, (Composer)p2, (Integer)p3);
    }
}
