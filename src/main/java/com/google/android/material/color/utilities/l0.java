/*
 * A Function chosen by a. Two branches pass a DynamicScheme to MaterialDynamicColors helpers, one
 * finishes a Guava ImmutableRangeSet builder, and the default ignores its input and returns a new
 * empty ConcurrentHashMap.
 */
package com.google.android.material.color.utilities;

import com.google.common.collect.ImmutableRangeSet;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class l0 implements Function {
    public final int a;

    public l0(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.Y((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.k((DynamicScheme) obj);
            case 2:
                // build returns an immutable set, so ranges added to the builder later are not in
                // this result.
                return ((ImmutableRangeSet.Builder) obj).build();
            default:
                return new ConcurrentHashMap();
        }
    }
}
