/*
 * Selects one of five mappings by tag: two DynamicScheme lookups in MaterialDynamicColors, copying
 * a TreeMap into an ImmutableSortedMap, reading a span's resource, or trimming a string.
 */
package com.google.android.material.color.utilities;

import com.google.common.collect.ImmutableSortedMap;

import io.opentelemetry.sdk.trace.data.SpanData;

import java.util.TreeMap;
import java.util.function.Function;

public final class p1 implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public p1(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.c0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.h1((DynamicScheme) obj);
            case 2:
                // copyOfSorted keeps the TreeMap's comparator and key order in an immutable copy.
                return ImmutableSortedMap.copyOfSorted((TreeMap) obj);
            case 3:
                return ((SpanData) obj).getResource();
            default:
                // trim strips leading and trailing characters up to U+0020, so "  a b \n" becomes
                // "a b".
                return ((String) obj).trim();
        }
    }
}
