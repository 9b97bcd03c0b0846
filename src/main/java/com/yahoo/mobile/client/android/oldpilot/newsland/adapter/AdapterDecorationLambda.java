/*
 * Acts as a three-argument function that forwards its inputs to one of two static handlers picked
 * by the variant fixed at construction, and returns that handler's result unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter;

import android.view.View;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.traffic.ui.dialog.ComposableSingletons$ButBottomDialogKt;

import kotlin.jvm.functions.Function3;

public final class AdapterDecorationLambda implements Function3 {
    public final int variant;

    public AdapterDecorationLambda(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.variant) {
            case 0:
                // This branch reorders the inputs: the third argument is passed first as an
                // Integer, then the first as a View and the second as a RecyclerView.
                return GridLayoutItemDecoration.shouldDrawDivider$lambda$1((Integer) p3, (View) p1, (RecyclerView) p2);
            default:
                return ComposableSingletons$ButBottomDialogKt.m5886lambda2$lambda1((ColumnScope) p1, (Composer) p2, (Integer) p3);
        }
    }
}
