/*
 * A Function selected by a: the first two branches pass a DynamicScheme to MaterialDynamicColors
 * helpers, and the default wraps a boxed Long in an OptionalLong.
 */
package com.google.android.material.color.utilities;

import java.util.OptionalLong;
import java.util.function.Function;

public final class g1 implements Function {
    public final int a;

    public g1(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.q0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.O0((DynamicScheme) obj);
            default:
                // Unboxing a null input throws NullPointerException, so this branch never returns
                // an empty OptionalLong.
                return OptionalLong.of(((Long) obj).longValue());
        }
    }
}
