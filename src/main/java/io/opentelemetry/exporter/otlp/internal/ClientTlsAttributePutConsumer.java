/*
 * Forwards a pair of values by kind. Kind 0 passes them as two byte arrays to setClientTls on the
 * captured HTTP log exporter builder. Any other kind puts them into the captured AttributesBuilder
 * as an attribute key and its value.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.common.AttributesBuilder;
import io.opentelemetry.exporter.otlp.http.logs.OtlpHttpLogRecordExporterBuilder;

import java.util.function.BiConsumer;

public final class ClientTlsAttributePutConsumer implements BiConsumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public ClientTlsAttributePutConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((OtlpHttpLogRecordExporterBuilder) this.target).setClientTls((byte[]) obj, (byte[]) obj2);
                return;
            default:
                ((AttributesBuilder) this.target).put((AttributeKey) obj, obj2);
                return;
        }
    }
}
