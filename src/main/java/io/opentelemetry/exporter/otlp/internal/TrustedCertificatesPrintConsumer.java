/*
 * Routes one accepted value by kind. Kind 0 sets it, as a byte array, as the trusted certificates
 * of the captured HTTP span exporter builder. Any other kind prints it as a line to the captured
 * PrintStream.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporterBuilder;

import java.io.PrintStream;
import java.util.function.Consumer;

public final class TrustedCertificatesPrintConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public TrustedCertificatesPrintConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((OtlpHttpSpanExporterBuilder) this.target).setTrustedCertificates((byte[]) obj);
                return;
            default:
                ((PrintStream) this.target).println((String) obj);
                return;
        }
    }
}
