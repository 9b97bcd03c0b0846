/*
 * Routes one accepted String by kind. Kind 0 sets it as the endpoint of the captured gRPC span
 * exporter builder. Any other kind adds it to the captured ArrayList.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.exporter.otlp.trace.OtlpGrpcSpanExporterBuilder;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class EndpointListAddConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public EndpointListAddConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((OtlpGrpcSpanExporterBuilder) this.target).setEndpoint((String) obj);
                return;
            default:
                ((ArrayList) this.target).add((String) obj);
                return;
        }
    }
}
