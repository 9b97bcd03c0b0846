/*
 * Selects one of five mappings by tag: three DynamicScheme lookups in MaterialDynamicColors,
 * building an ImmutableSetMultimap from its builder, or parsing text into a boxed Double.
 */
package com.google.android.material.color.utilities;

import com.google.common.collect.ImmutableSetMultimap;

import java.util.function.Function;

public final class o0 implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public o0(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.H((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.G0((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.F((DynamicScheme) obj);
            case 3:
                return ((ImmutableSetMultimap.Builder) obj).build();
            default:
                // Double.parseDouble accepts forms such as " 1.5 " or "1e3" (giving 1000.0). It
                // throws NumberFormatException for text like "abc" and NullPointerException for
                // null.
                return Double.valueOf(Double.parseDouble((String) obj));
        }
    }
}
