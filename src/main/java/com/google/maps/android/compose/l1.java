/*
 * Applies one of two property setters to a map node, picked by a. Kind 0 sets a Float on a tile
 * overlay node, and any other kind sets a Function1 on a marker node.
 */
package com.google.maps.android.compose;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Applies one of several node property updates, chosen by a.
public final class l1 implements Function2 {
    public final int a;

    public l1(int kind) {
        this.a = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object node, Object value) {
        switch (this.a) {
            case 0:
                return TileOverlayKt.j((TileOverlayNode) node, (Float) value);
            default:
                return MarkerKt.A((MarkerNode) node, (Function1) value);
        }
    }
}
