/*
 * Forwards a pair of values by kind. Kind 0 adds them as a header name and value on the captured
 * gRPC span exporter builder. Any other kind passes them, the first cast to AttributeKey, to a
 * method of the captured ReadWriteLogRecord.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.exporter.otlp.trace.OtlpGrpcSpanExporterBuilder;
import io.opentelemetry.sdk.logs.ReadWriteLogRecord;

import java.util.function.BiConsumer;

public final class HeaderLogAttributeConsumer implements BiConsumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    /**
     * Kind 0 needs an OtlpGrpcSpanExporterBuilder and other kinds a ReadWriteLogRecord, or accept
     * throws ClassCastException.
     */
    public final Object target;

    public HeaderLogAttributeConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((OtlpGrpcSpanExporterBuilder) this.target).addHeader((String) obj, (String) obj2);
                return;
            default:
                ((ReadWriteLogRecord) this.target).a((AttributeKey) obj, obj2);
                return;
        }
    }
}
