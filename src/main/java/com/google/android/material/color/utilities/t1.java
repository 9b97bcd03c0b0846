/*
 * Selects one of four mappings by tag: a DynamicScheme lookup in MaterialDynamicColors, producing
 * a fresh counter, taking the String key of a commons-lang3 Pair, or calling StrBuilder.c with an
 * Integer.
 */
package com.google.android.material.color.utilities;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.apache.commons.lang3.text.StrBuilder;
import org.apache.commons.lang3.tuple.Pair;

public final class t1 implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public t1(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.j0((DynamicScheme) obj);
            case 1:
                String str = (String) obj;
                // The input string does not affect the result. Each call returns a new
                // AtomicInteger starting at zero, so no two calls share a counter.
                return new AtomicInteger(0);
            case 2:
                return (String) ((Pair) obj).getKey();
            default:
                return StrBuilder.c((Integer) obj);
        }
    }
}
