/*
 * Routes one accepted value by kind. Kind 0 sets it, as a byte array, as the trusted certificates
 * of the captured gRPC metric exporter builder. Any other kind passes the captured EnumSet and the
 * value, cast to Enum, to an EnumUtils helper.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.exporter.otlp.metrics.OtlpGrpcMetricExporterBuilder;

import java.util.EnumSet;
import java.util.function.Consumer;

import org.apache.commons.lang3.EnumUtils;

public final class TrustedCertificatesEnumConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public TrustedCertificatesEnumConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((OtlpGrpcMetricExporterBuilder) this.target).setTrustedCertificates((byte[]) obj);
                return;
            default:
                EnumUtils.a((EnumSet) this.target, (Enum) obj);
                return;
        }
    }
}
