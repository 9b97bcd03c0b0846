/*
 * Captures all arguments of one DayCounterCard call and, when invoked with a Composer and an
 * Integer, passes them together to DayCounterCardKt.DayCounterCard$lambda$41 and returns its
 * result.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DayCounterCardVariantContent implements Function2 {
    public final Modifier modifier;
    public final List items;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function1 firstCallback;
    public final boolean flag;
    public final int value;
    public final Function1 secondCallback;
    public final Function0 thirdAction;
    public final int changed;
    public final int defaults;

    /**
     * The constructor takes value, changed and defaults first, then modifier, items, three
     * actions, two callbacks and flag; invoke reorders them so flag and value sit between the two
     * callbacks and the third action follows the second callback.
     */
    public DayCounterCardVariantContent(int value, int changed, int defaults, Modifier modifier, List items, Function0 firstAction, Function0 secondAction, Function0 thirdAction, Function1 firstCallback, Function1 secondCallback, boolean flag) {
        this.modifier = modifier;
        this.items = items;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.firstCallback = firstCallback;
        this.flag = flag;
        this.value = value;
        this.secondCallback = secondCallback;
        this.thirdAction = thirdAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Both casts and the unboxing run before the call, so a non-Composer first argument, or a
        // second argument that is null or not an Integer, fails here rather than inside the
        // handler.
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        return DayCounterCardKt.DayCounterCard$lambda$41(this.modifier, this.items, this.firstAction, this.secondAction, this.firstCallback, this.flag, this.value, this.secondCallback, this.thirdAction, this.changed, this.defaults, composer, intValue);
    }
}
