/*
 * Captures a width and an index, then forwards them with the Composer and unboxed Integer to
 * expandingRippleUpdate in swapped order: index first, width second.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Composable lambda for the home page.
 */
public final class HomePageLambda implements Function2 {
    public final long widthDp;
    public final int index;

    public HomePageLambda(long widthDp, int index) {
        this.widthDp = widthDp;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return HomePageKt.expandingRippleUpdate(this.index, this.widthDp, (Composer) p1, ((Integer) p2).intValue());
    }
}
