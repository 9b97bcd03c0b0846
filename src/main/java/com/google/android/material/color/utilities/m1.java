/*
 * Maps an input using a tag and a captured object. Tag 0 passes the captured MaterialDynamicColors
 * and the input DynamicScheme to a static helper. Any other tag ignores the input's content and
 * obtains an AggregatorHandle through the captured AsynchronousMetricStorage.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.sdk.metrics.internal.aggregator.AggregatorHandle;
import io.opentelemetry.sdk.metrics.internal.state.AsynchronousMetricStorage;

import java.util.function.Function;

public final class m1 implements Function {
    // Selects which mapping apply() performs.
    public final int a;
    // Captured object used by the selected mapping.
    public final Object b;

    /**
     * The captured object must suit the tag, or apply() throws ClassCastException: a
     * MaterialDynamicColors for tag 0, an AsynchronousMetricStorage otherwise.
     */
    public m1(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.a;
        Object target = this.b;
        switch (i) {
            case 0:
                return MaterialDynamicColors.Q((MaterialDynamicColors) target, (DynamicScheme) obj);
            default:
                Attributes attributes = (Attributes) obj;
                // The result comes from borrowObject on the storage's l field, not from the input.
                return (AggregatorHandle) ((AsynchronousMetricStorage) target).l.borrowObject();
        }
    }
}
