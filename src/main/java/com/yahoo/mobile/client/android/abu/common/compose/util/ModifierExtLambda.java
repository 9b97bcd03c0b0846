/*
 * Binds one captured value to a three-argument composable taking a receiver, a composer and flags.
 * kind selects among a modifier extension, a trainer-timer card body and a radio button body.
 */
package com.yahoo.mobile.client.android.abu.common.compose.util;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.HomeScreenKt;
import com.yahoo.mobile.client.android.traffic.ui.view.BusCompoundButtonsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

// Shared lambda class; kind selects which captured body runs.
public final class ModifierExtLambda implements Function3 {
    public final int kind;
    /**
     * Must be a Function0 for kinds 0 and 1, and a String for any other kind.
     */
    public final Object captured;

    public ModifierExtLambda(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object receiver, Object composer, Object flags) {
        switch (this.kind) {
            case 0:
                // The receiver is the Modifier being extended, and the captured Function0 is the
                // click action.
                return ModifierExtKt.clickableWithoutEffectComposed((Function0) this.captured, (Modifier) receiver, (Composer) composer, ((Integer) flags).intValue());
            case 1:
                // Kind 1 takes a ColumnScope receiver, so it must be invoked from column content.
                return HomeScreenKt.emptyPresetsCardContent((Function0) this.captured, (ColumnScope) receiver, (Composer) composer, ((Integer) flags).intValue());
            default:
                // The default branch takes a RowScope receiver and a String captured value.
                return BusCompoundButtonsKt.radioButtonContent((String) this.captured, (RowScope) receiver, (Composer) composer, ((Integer) flags).intValue());
        }
    }
}
