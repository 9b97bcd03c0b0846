/*
 * Selects one of five mappings by tag: three DynamicScheme lookups in MaterialDynamicColors, the
 * string form of an OpenTelemetry Value, or an enum constant's declared name.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.api.common.Value;

import java.util.function.Function;

public final class s0 implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public s0(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.R0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.s1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.w1((DynamicScheme) obj);
            case 3:
                return ((Value) obj).asString();
            default:
                // name() returns the declared identifier and ignores any toString override.
                return ((Enum) obj).name();
        }
    }
}
