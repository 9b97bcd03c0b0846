/*
 * Receives a TextLayoutResult and forwards it, after a count, a flag and two MutableState holders
 * captured at construction, to DayCounterCardKt.DayCounterTitle$lambda$33$lambda$32, returning its
 * result.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextLayoutResult;

import kotlin.jvm.functions.Function1;

public final class DayCounterTextLayoutHandler implements Function1 {
    public final MutableState firstState;
    public final int count;
    /**
     * Kept as a boxed Boolean, so null can be stored and is passed on to the handler unchanged.
     */
    public final Boolean flag;
    public final MutableState secondState;

    public DayCounterTextLayoutHandler(int count, MutableState firstState, MutableState secondState, Boolean flag) {
        this.firstState = firstState;
        this.count = count;
        this.flag = flag;
        this.secondState = secondState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        return DayCounterCardKt.DayCounterTitle$lambda$33$lambda$32(this.count, this.flag, this.firstState, this.secondState, (TextLayoutResult) p1);
    }
}
