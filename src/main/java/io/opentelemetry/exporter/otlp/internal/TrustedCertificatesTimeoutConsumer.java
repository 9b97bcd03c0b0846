/*
 * Routes one accepted value by kind. Kind 0 sets it, as a byte array, as the trusted certificates
 * of the captured gRPC log exporter builder. Any other kind sets it, as a Duration, as the timeout
 * of the captured HTTP span exporter builder.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporterBuilder;
import io.opentelemetry.exporter.otlp.logs.OtlpGrpcLogRecordExporterBuilder;

import java.time.Duration;
import java.util.function.Consumer;

public final class TrustedCertificatesTimeoutConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    /**
     * The captured builder's class must match kind, because each branch casts it unchecked and a
     * mismatch throws ClassCastException.
     */
    public final Object target;

    public TrustedCertificatesTimeoutConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((OtlpGrpcLogRecordExporterBuilder) this.target).setTrustedCertificates((byte[]) obj);
                return;
            default:
                ((OtlpHttpSpanExporterBuilder) this.target).setTimeout((Duration) obj);
                return;
        }
    }
}
