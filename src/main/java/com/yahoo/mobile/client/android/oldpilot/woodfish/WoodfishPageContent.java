/*
 * Adapts a four-argument animated content callback to renderPage. The view model, retry action and
 * page state are captured once, while the AnimatedContentScope, target Page, Composer and trailing
 * Integer arrive with each call. The constructor takes pageState first but renderPage receives it
 * third, so arguments are matched by field name rather than position.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.yahoo.mobile.client.android.oldpilot.woodfish.data.Page;
import com.yahoo.mobile.client.android.oldpilot.woodfish.viewmodel.WoodfishViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

/**
 * Render page content for the current page state.
 */
public final class WoodfishPageContent implements Function4 {
    public final WoodfishViewModel viewModel;
    public final Function0 onRetry;
    public final State pageState;

    public WoodfishPageContent(State pageState, WoodfishViewModel viewModel, Function0 onRetry) {
        this.viewModel = viewModel;
        this.onRetry = onRetry;
        this.pageState = pageState;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        // A null fourth argument fails on unboxing with NullPointerException.
        return WoodfishActivityKt.renderPage(this.viewModel, this.onRetry, this.pageState, (AnimatedContentScope) p1, (Page) p2, (Composer) p3, ((Integer) p4).intValue());
    }
}
