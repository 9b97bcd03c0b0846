/*
 * A Function whose integer a picks one of nine conversions in apply. Four branches pass a
 * DynamicScheme to MaterialDynamicColors helpers. The rest copy a multimap into an immutable one,
 * snapshot accumulated statistics, read a metric's instrumentation scope, construct class c from
 * an int, or, for any other value, make a string attribute key.
 */
package com.google.android.material.color.utilities;

import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.math.StatsAccumulator;

import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.sdk.metrics.data.MetricData;

import java.util.function.Function;

public final class h implements Function {
    public final int a;

    public h(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.n((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.M0((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.t((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.P((DynamicScheme) obj);
            case 4:
                // Guava's copyOf returns an immutable copy, so later changes to the input multimap
                // do not show in the result.
                return ImmutableListMultimap.copyOf((ListMultimap) obj);
            case 5:
                // snapshot returns a fixed Stats value, and values added to the accumulator
                // afterwards leave it unchanged.
                return ((StatsAccumulator) obj).snapshot();
            case 6:
                return ((MetricData) obj).getInstrumentationScopeInfo();
            case 7:
                return new io.opentelemetry.sdk.metrics.internal.aggregator.c(((Integer) obj).intValue());
            default:
                return AttributeKey.stringKey((String) obj);
        }
    }
}
