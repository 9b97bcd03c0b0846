/*
 * Selects one of six mappings by tag: two DynamicScheme lookups in MaterialDynamicColors, reading
 * field c of an SdkObservableMeasurement, making a boolean-array AttributeKey from a name, or
 * rendering an object or a Method as text.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.sdk.metrics.internal.state.SdkObservableMeasurement;

import java.lang.reflect.Method;
import java.util.Objects;
import java.util.function.Function;

public final class n1 implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public n1(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.m0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.C1((DynamicScheme) obj);
            case 2:
                return ((SdkObservableMeasurement) obj).c;
            case 3:
                return AttributeKey.booleanArrayKey((String) obj);
            case 4:
                // Objects.toString gives "null" for a null input. The default branch below instead
                // needs a non-null Method.
                return Objects.toString(obj);
            default:
                return ((Method) obj).toString();
        }
    }
}
