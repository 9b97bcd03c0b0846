/*
 * Selects one of four mappings by tag: two DynamicScheme lookups in MaterialDynamicColors, the
 * string form of a ScopeConfiguratorBuilder.a_2 value, or making a boolean AttributeKey from a
 * name.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.sdk.internal.ScopeConfiguratorBuilder;

import java.util.Objects;
import java.util.function.Function;

public final class u0 implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public u0(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.i1((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.v((DynamicScheme) obj);
            case 2:
                // Objects.toString gives "null" for a null input. A non-null object of another
                // type still fails the cast.
                return Objects.toString((ScopeConfiguratorBuilder.a_2) obj);
            default:
                return AttributeKey.booleanKey((String) obj);
        }
    }
}
