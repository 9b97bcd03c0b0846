/*
 * Dispatches one accepted value among three actions by kind. Kind 0 sets it as the retry policy of
 * the captured gRPC log exporter builder. Kind 1 converts a ReadableSpan to span data and adds it
 * to a collection field of the captured BatchSpanProcessor.a_2 object. Any other kind prints the
 * value as a line to the captured PrintWriter.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.exporter.otlp.logs.OtlpGrpcLogRecordExporterBuilder;
import io.opentelemetry.sdk.common.export.RetryPolicy;
import io.opentelemetry.sdk.trace.ReadableSpan;
import io.opentelemetry.sdk.trace.export.BatchSpanProcessor;

import java.io.PrintWriter;
import java.util.function.Consumer;

public final class RetryPolicySpanPrintConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public RetryPolicySpanPrintConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((OtlpGrpcLogRecordExporterBuilder) this.target).setRetryPolicy((RetryPolicy) obj);
                return;
            case 1:
                BatchSpanProcessor.a_2 worker = (BatchSpanProcessor.a_2) this.target;
                ReadableSpan readableSpan = (ReadableSpan) obj;
                worker.o.add(readableSpan.toSpanData());
                return;
            default:
                ((PrintWriter) this.target).println((String) obj);
                return;
        }
    }
}
