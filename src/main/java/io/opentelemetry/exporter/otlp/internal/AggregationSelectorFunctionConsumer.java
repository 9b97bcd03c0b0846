/*
 * Routes one accepted value by kind. Kind 0 installs it as the aggregation temporality selector on
 * the captured gRPC metric exporter builder. Any other kind applies the captured Function to it
 * and ignores the function's result.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.exporter.otlp.metrics.OtlpGrpcMetricExporterBuilder;
import io.opentelemetry.sdk.metrics.export.AggregationTemporalitySelector;

import java.util.function.Consumer;
import java.util.function.Function;

public final class AggregationSelectorFunctionConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public AggregationSelectorFunctionConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((OtlpGrpcMetricExporterBuilder) this.target).setAggregationTemporalitySelector((AggregationTemporalitySelector) obj);
                return;
            default:
                ((Function) this.target).apply(obj);
                return;
        }
    }
}
