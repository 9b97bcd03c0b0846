/*
 * Wraps a Function0 callback. On a no-argument invoke, it hands the callback to
 * BookCoverScreenKt.invokeOnOpen when reason is ON_OPEN, or to HomePageKt.invokeHomeClick for any
 * other reason, and returns that method's result.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens;

import com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens.HomePageKt;

import kotlin.jvm.functions.Function0;

public final class HomePageAction implements Function0 {

    public static final int ON_OPEN = 0;

    public final int reason;
    public final Function0 callback;

    public HomePageAction(Function0 callback, int reason) {
        super();
        this.reason = reason;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        switch (reason) {
            case ON_OPEN: {
                return BookCoverScreenKt.invokeOnOpen(callback);
            }
            default: {
                return HomePageKt.invokeHomeClick(callback);
            }
        }
    }

}
