/*
 * Implements Function2 by storing two objects and two int bit sets. When invoked with a Composer
 * and an Integer, it forwards them to one of three static composables chosen by reason: the answer
 * screen retry button, a woodfish app rerun, or, for any other reason, the bus loader. The types
 * held in first and second differ per branch, so the constructor and reason must agree with what
 * invoke casts.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import com.yahoo.mobile.client.android.oldpilot.woodfish.WoodfishActivityKt;
import com.yahoo.mobile.client.android.oldpilot.woodfish.viewmodel.WoodfishViewModel;
import com.yahoo.mobile.client.android.traffic.ui.view.BusLoaderKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WoodfishComposable implements Function2 {

    public static final int RETRY_BUTTON_UP = 0;
    public static final int RERUN_APP = 1;

    public final int reason;
    // Holds the Modifier, or the WoodfishViewModel for RERUN_APP
    public final Object first;
    /**
     * Holds a Function0 for RETRY_BUTTON_UP and RERUN_APP, and a Color for the bus loader branch.
     */
    public final Object second;

    public final int changed;
    public final int changedDefault;

    /**
     * Stores the modifier in first. With reason RETRY_BUTTON_UP, second must be a Function0. With
     * a reason other than the two constants, second must be a Color.
     */
    public WoodfishComposable(Modifier modifier,
                              Object second,
                              int changed,
                              int changedDefault,
                              int reason) {
        this.reason = reason;
        this.first = modifier;
        this.second = second;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    public WoodfishComposable(Function0 callback,
                              WoodfishViewModel viewModel,
                              int changed,
                              int changedDefault) {
        // Fixes the reason to RERUN_APP and stores the view model in first and the callback in
        // second, the reverse of their parameter order. rerunWoodfishApp then receives the
        // callback before the view model.
        this.reason = RERUN_APP;
        this.second = callback;
        this.first = viewModel;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override
    public Object invoke(Object c, Object d) {
        switch (reason) {
            case RETRY_BUTTON_UP: {
                return AnswerScreenKt.retryButtonUpdate(
                        (Modifier) first,
                        (Function0) second,
                        changed,
                        changedDefault,
                        (Composer) c,
                        (Integer) d);
            }
            case RERUN_APP: {
                return WoodfishActivityKt.rerunWoodfishApp(
                        (Function0) second,
                        (WoodfishViewModel) first,
                        changed,
                        changedDefault,
                        (Composer) c,
                        (Integer) d);
            }
            default: {
                return BusLoaderKt.recomposeBusLoader(
                        (Modifier) first,
                        (Color) second,
                        changed,
                        changedDefault,
                        (Composer) c,
                        (Integer) d);
            }
        }
    }

}
