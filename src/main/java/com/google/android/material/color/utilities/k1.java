/*
 * A Function with a captured object b and a selector a. Branch 0 reads b as a
 * MaterialDynamicColors and passes it with a DynamicScheme to Z0. Any other value reads b as a
 * List and turns a map entry into a RegisteredReader.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.sdk.metrics.SdkMeterProvider;
import io.opentelemetry.sdk.metrics.export.CardinalityLimitSelector;
import io.opentelemetry.sdk.metrics.export.DefaultAggregationSelector;
import io.opentelemetry.sdk.metrics.export.MetricReader;
import io.opentelemetry.sdk.metrics.internal.export.RegisteredReader;
import io.opentelemetry.sdk.metrics.internal.view.ViewRegistry;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Logger;

public final class k1 implements Function {
    public final Object b;
    public final int a;

    public k1(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.Z0((MaterialDynamicColors) this.b, (DynamicScheme) obj);
            default:
                List list = (List) this.b;
                Map.Entry entry = (Map.Entry) obj;
                // The logger is read but not used
                Logger logger = SdkMeterProvider.h;
                // The entry key is cast both to MetricReader and to DefaultAggregationSelector, so
                // each key must implement both types. The entry value supplies the cardinality
                // limit selector, and the same list b goes into every ViewRegistry this branch
                // builds.
                return RegisteredReader.create((MetricReader) entry.getKey(),
                        ViewRegistry.create((DefaultAggregationSelector) entry.getKey(),
                                (CardinalityLimitSelector) entry.getValue(), list));
        }
    }
}
