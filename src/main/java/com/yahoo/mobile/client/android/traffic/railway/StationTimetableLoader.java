/*
 * Wraps a list and an index as a no-argument function that, when invoked, forwards both to
 * StationTimetableActivityKt.markLanded.
 */
package com.yahoo.mobile.client.android.traffic.railway;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class StationTimetableLoader implements Function0 {
    public final List items;
    public final int index;

    public StationTimetableLoader(List items, int index) {
        this.items = items;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Passes the index first and the list second, the reverse of the constructor's order.
        return StationTimetableActivityKt.markLanded(this.index, this.items);
    }
}
