/*
 * Binds an index and a kind into a single-argument function. Kind 0 builds a progress loader for
 * that index from a Context, and any other kind fails.
 */
package com.yahoo.mobile.client.android.mbox.compose.ui.messagelist;

import android.content.Context;

import androidx.compose.animation.core.d;

import kotlin.jvm.functions.Function1;

/**
 * Single-argument function bound to an index that dispatches by kind.
 */
public final class IndexedContextFunction implements Function1 {
    public final int kind;
    public final int index;

    public IndexedContextFunction(int i, int i2) {
        this.kind = i2;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Context it = (Context) obj;
                return ProgressComposeKt.createProgressLoader(this.index, it);
            // Any kind but 0 never returns. The argument is unboxed first, so a non-Integer throws
            // ClassCastException before the IndexOutOfBoundsException.
            default:
                ((Integer) obj).intValue();
                throw new IndexOutOfBoundsException(d.c("Collection doesn't contain element at index ", this.index, '.'));
        }
    }
}
