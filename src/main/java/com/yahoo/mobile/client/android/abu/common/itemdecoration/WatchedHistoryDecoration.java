/*
 * Routes a two-argument function call to one of two targets. Kind 0 gives the top spacing of the
 * first item through VerticalSpaceItemDecoration. Any other kind recomposes the watched-history
 * content preview with a Composer.
 */
package com.yahoo.mobile.client.android.abu.common.itemdecoration;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.WatchedHistoryScreenKt;

import kotlin.jvm.functions.Function2;

public final class WatchedHistoryDecoration implements Function2 {

    // Selects which call invoke() forwards to.
    public final int kind;

    /**
     * Forwarded as the first argument of firstTopSpacing or of recomposeContentPreview.
     */
    public final int value;

    public WatchedHistoryDecoration(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object arg) {
        // Only kind 0 expects a View and a RecyclerView. Every other value expects a Composer and
        // a boxed Integer.
        switch (this.kind) {
            case 0:
                return VerticalSpaceItemDecoration.firstTopSpacing(this.value, (View) obj, (RecyclerView) arg);
            default:
                return WatchedHistoryScreenKt.recomposeContentPreview(this.value, (Composer) obj, ((Integer) arg).intValue());
        }
    }
}
