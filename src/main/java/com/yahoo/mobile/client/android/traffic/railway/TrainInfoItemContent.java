/*
 * Adapts one of two composable item renderers to a four-argument function taking a scope, an
 * index, a Composer and a changed-flags value. Kind 0 draws a lazy-list item for a stored
 * TrainInfo. Any other kind draws a horizontal pager page through a stored three-argument content
 * function.
 */
package com.yahoo.mobile.client.android.traffic.railway;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.pager.PagerScope;
import androidx.compose.runtime.Composer;

import com.yahoo.mobile.client.android.traffic.railway.model.TrainInfo;
import com.yahoo.mobile.client.android.traffic.ui.view.BusHorizontalPagerKt;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class TrainInfoItemContent implements Function4 {
    // Selects which of the wrapped calls invoke performs
    public final int kind;
    public final Object target;

    /**
     * `target` must match `kind`: a TrainInfo for kind 0, and a Function3 for anything else.
     * Otherwise invoke throws ClassCastException.
     */
    public TrainInfoItemContent(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object scope, Object index, Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return TrainInfoActivityKt.invokeTrainInfoDataViewItemLambda((TrainInfo) this.target, (LazyItemScope) scope, (Integer) index, (Composer) composer, (Integer) changed);
            default:
                return BusHorizontalPagerKt.renderPagerPage((Function3) this.target, (PagerScope) scope, (Integer) index, (Composer) composer, (Integer) changed);
        }
    }
}
