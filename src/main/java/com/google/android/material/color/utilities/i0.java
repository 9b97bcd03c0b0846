/*
 * A Function that chooses, by a, between two MaterialDynamicColors helpers for a DynamicScheme or,
 * in the default branch, widens a boxed Long to a Double.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class i0 implements Function {
    public final int a;

    public i0(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.g0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.x1((DynamicScheme) obj);
            default:
                // Longs larger than 2^53 in magnitude can lose precision when converted to double.
                return Double.valueOf(((Long) obj).longValue());
        }
    }
}
