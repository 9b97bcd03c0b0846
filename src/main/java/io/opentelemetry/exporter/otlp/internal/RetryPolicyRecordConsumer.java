/*
 * Routes one accepted value by kind. Kind 0 sets it as the retry policy of the captured gRPC span
 * exporter builder. Any other kind treats it as an ObservableLongMeasurement and records the
 * captured ArrayBlockingQueue's current size.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.api.metrics.ObservableLongMeasurement;
import io.opentelemetry.exporter.otlp.trace.OtlpGrpcSpanExporterBuilder;
import io.opentelemetry.sdk.common.export.RetryPolicy;
import io.opentelemetry.sdk.logs.export.BatchLogRecordProcessor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.function.Consumer;

public final class RetryPolicyRecordConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public RetryPolicyRecordConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((OtlpGrpcSpanExporterBuilder) this.target).setRetryPolicy((RetryPolicy) obj);
                return;
            default:
                ArrayBlockingQueue queue = (ArrayBlockingQueue) this.target;
                ((ObservableLongMeasurement) obj)
                        .record(queue.size(), Attributes.of(BatchLogRecordProcessor.c, BatchLogRecordProcessor.e));
                return;
        }
    }
}
