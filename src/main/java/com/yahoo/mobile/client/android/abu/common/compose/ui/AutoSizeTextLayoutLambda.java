/*
 * Forwards each TextLayoutResult to AutoSizeTextKt.onTextLayoutResult with an int, a Boolean and
 * two MutableState holders captured at construction. The call passes them as value, flag,
 * firstState, secondState, not in constructor order.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextLayoutResult;

import kotlin.jvm.functions.Function1;

public final class AutoSizeTextLayoutLambda implements Function1 {
    public final int value;
    public final MutableState firstState;
    /**
     * A boxed Boolean, so it may be null; it is passed through unchanged.
     */
    public final Boolean flag;
    public final MutableState secondState;

    public AutoSizeTextLayoutLambda(int value, MutableState firstState, MutableState secondState, Boolean flag) {
        this.value = value;
        this.firstState = firstState;
        this.flag = flag;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke(Object result) {
        return AutoSizeTextKt.onTextLayoutResult(this.value, this.flag, this.firstState, this.secondState, (TextLayoutResult) result);
    }
}
