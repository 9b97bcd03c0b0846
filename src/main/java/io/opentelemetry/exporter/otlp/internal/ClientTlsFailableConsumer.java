/*
 * Forwards a pair of values by kind. Kind 0 hands them as two byte arrays to setClientTls on the
 * captured gRPC span exporter builder. Any other kind passes the captured FailableBiConsumer and
 * both values to a Failable helper.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.exporter.otlp.trace.OtlpGrpcSpanExporterBuilder;

import java.util.function.BiConsumer;

import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBiConsumer;

public final class ClientTlsFailableConsumer implements BiConsumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    /**
     * Kind 0 needs an OtlpGrpcSpanExporterBuilder and other kinds a FailableBiConsumer, or accept
     * throws ClassCastException.
     */
    public final Object target;

    public ClientTlsFailableConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((OtlpGrpcSpanExporterBuilder) this.target).setClientTls((byte[]) obj, (byte[]) obj2);
                return;
            default:
                Failable.o((FailableBiConsumer) this.target, obj, obj2);
                return;
        }
    }
}
