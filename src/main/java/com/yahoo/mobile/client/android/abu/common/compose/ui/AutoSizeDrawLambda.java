/*
 * Turns a ready flag and a Compose MutableState into a draw callback that hands each
 * ContentDrawScope to AutoSizeTextKt.drawContentWhenReady. The flag is fixed per instance, while
 * the shared state object can change between draws.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import kotlin.jvm.functions.Function1;

public final class AutoSizeDrawLambda implements Function1 {
    public final boolean readyToDraw;
    public final MutableState state;

    public AutoSizeDrawLambda(MutableState state, boolean readyToDraw) {
        this.readyToDraw = readyToDraw;
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope) {
        return AutoSizeTextKt.drawContentWhenReady(this.readyToDraw, this.state, (ContentDrawScope) scope);
    }
}
