/*
 * Dispatches one accepted value among three actions by kind. Kind 0 sets it as the memory mode of
 * the captured gRPC log exporter builder. Kind 1 sets it as the retry policy of the captured HTTP
 * span exporter builder. Any other kind treats it as an ObservableLongMeasurement and records the
 * captured queue's current size.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.api.metrics.ObservableLongMeasurement;
import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporterBuilder;
import io.opentelemetry.exporter.otlp.logs.OtlpGrpcLogRecordExporterBuilder;
import io.opentelemetry.sdk.common.export.MemoryMode;
import io.opentelemetry.sdk.common.export.RetryPolicy;
import io.opentelemetry.sdk.trace.export.BatchSpanProcessor;

import java.util.Collection;
import java.util.Queue;
import java.util.function.Consumer;

public final class MemoryModeRetryPolicyConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public MemoryModeRetryPolicyConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((OtlpGrpcLogRecordExporterBuilder) this.target).setMemoryMode((MemoryMode) obj);
                return;
            case 1:
                ((OtlpHttpSpanExporterBuilder) this.target).setRetryPolicy((RetryPolicy) obj);
                return;
            default:
                Collection queue = (Queue) this.target;
                ((ObservableLongMeasurement) obj)
                        .record(queue.size(), Attributes.of(BatchSpanProcessor.f_2, BatchSpanProcessor.h));
                return;
        }
    }
}
