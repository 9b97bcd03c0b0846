/*
 * Selects one of five mappings by tag: three DynamicScheme lookups in MaterialDynamicColors,
 * creating an f instance from a Boolean, or calling ArrayUtils.p with an Integer.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

import org.apache.commons.lang3.ArrayUtils;

public final class v implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public v(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.C0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.r((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.L0((DynamicScheme) obj);
            case 3:
                // Unboxing means a null Boolean throws NullPointerException before the constructor
                // runs.
                return new io.opentelemetry.exporter.internal.otlp.f(((Boolean) obj).booleanValue());
            default:
                return ArrayUtils.p((Integer) obj);
        }
    }
}
