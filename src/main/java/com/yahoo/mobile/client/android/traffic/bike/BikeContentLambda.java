/*
 * Holds the bike screen's state holders, callbacks, header and expanded flag. On each scaffold
 * content call it forwards them, with the received padding, Composer and unboxed Integer, to
 * bikeScaffoldContent. The State objects themselves are stored rather than their current values,
 * so nothing about their contents is fixed at construction.
 */
package com.yahoo.mobile.client.android.traffic.bike;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Scaffold content lambda that receives the scaffold's {@link PaddingValues}.
 */
public final class BikeContentLambda implements Function3 {
    public final State loading;
    public final State items;
    public final State error;
    public final boolean expanded;
    public final Function2 header;
    public final State selected;
    public final State routes;
    public final Function0 onBack;
    public final Function1 onTap;
    public final Function1 onLongTap;

    public BikeContentLambda(State loading, State items, State error, State selected, State routes, Function0 onBack, Function1 onTap, Function1 onLongTap, Function2 header, boolean expanded) {
        this.loading = loading;
        this.items = items;
        this.error = error;
        this.expanded = expanded;
        this.header = header;
        this.selected = selected;
        this.routes = routes;
        this.onBack = onBack;
        this.onTap = onTap;
        this.onLongTap = onLongTap;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Argument order differs from the constructor: expanded and header move ahead of selected,
        // routes and the three callbacks. Keep both lists aligned by name when adding a field,
        // because same-typed swaps still compile.
        return BikeComposeActivityKt.bikeScaffoldContent(this.loading, this.items, this.error, this.expanded, this.header, this.selected, this.routes, this.onBack, this.onTap, this.onLongTap, (PaddingValues) p1, (Composer) p2, ((Integer) p3).intValue());
    }
}
