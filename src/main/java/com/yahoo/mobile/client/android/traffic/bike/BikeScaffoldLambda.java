/*
 * Captures bike screen state holders, callbacks, the content lambda and the expanded flag. On each
 * call it forwards them, with the BoxWithConstraintsScope, Composer and unboxed Integer, to
 * bikeContentBoxScope. Like the scaffold content lambda, it keeps State references rather than
 * snapshots of their values.
 */
package com.yahoo.mobile.client.android.traffic.bike;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Bike content drawn inside a {@link BoxWithConstraintsScope}.
 */
public final class BikeScaffoldLambda implements Function3 {
    public final boolean expanded;
    public final State loading;
    public final Function1 onRefresh;
    public final State items;
    public final State error;
    public final State selected;
    public final State distance;
    public final Function2 content;
    public final Function0 onBack;
    public final Function1 onSelect;

    public BikeScaffoldLambda(State loading, State items, State error, State selected, State distance, Function0 onBack, Function1 onRefresh, Function1 onSelect, Function2 content, boolean expanded) {
        this.expanded = expanded;
        this.loading = loading;
        this.onRefresh = onRefresh;
        this.items = items;
        this.error = error;
        this.selected = selected;
        this.distance = distance;
        this.content = content;
        this.onBack = onBack;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The call order is expanded, loading, onRefresh, items, error, selected, distance,
        // content, onBack, onSelect. This differs from the constructor, which puts expanded last
        // and onRefresh after onBack. A mismatch here compiles whenever the swapped parameters
        // share a type.
        return BikeComposeActivityKt.bikeContentBoxScope(this.expanded, this.loading, this.onRefresh, this.items, this.error, this.selected, this.distance, this.content, this.onBack, this.onSelect, (BoxWithConstraintsScope) p1, (Composer) p2, ((Integer) p3).intValue());
    }
}
