/*
 * Dispatches one accepted value among three actions by kind. Kind 0 sets it as the timeout of the
 * captured gRPC log exporter builder. Kind 1 sets it as the compression of the captured HTTP span
 * exporter builder. Any other kind appends it to the captured StrBuilder.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporterBuilder;
import io.opentelemetry.exporter.otlp.logs.OtlpGrpcLogRecordExporterBuilder;

import java.time.Duration;
import java.util.function.Consumer;

import org.apache.commons.lang3.text.StrBuilder;

public final class TimeoutCompressionAppendConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public TimeoutCompressionAppendConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((OtlpGrpcLogRecordExporterBuilder) this.target).setTimeout((Duration) obj);
                return;
            case 1:
                ((OtlpHttpSpanExporterBuilder) this.target).setCompression((String) obj);
                return;
            default:
                ((StrBuilder) this.target).append(obj);
                return;
        }
    }
}
