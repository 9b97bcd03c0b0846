/*
 * A single Function whose behaviour is fixed by the integer passed to the constructor. Each value
 * of a selects one conversion in apply, and any value not matched by an earlier case falls to the
 * default, which makes a long-typed attribute key from a String.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.sdk.metrics.data.MetricData;

import java.util.Map;
import java.util.function.Function;

public final class g implements Function {
    public final int a;

    public g(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Any a other than 0 through 4, including negatives, reaches the default, so both new g(7)
        // and new g(5) build long keys.
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.l((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.V1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.Y1((DynamicScheme) obj);
            case 3:
                // The entry's value is cast to String, so an entry holding another type throws
                // ClassCastException here.
                return (String) ((Map.Entry) obj).getValue();
            case 4:
                return ((io.opentelemetry.sdk.metrics.data.MetricData) obj).getResource();
            default:
                return AttributeKey.longKey((String) obj);
        }
    }
}
