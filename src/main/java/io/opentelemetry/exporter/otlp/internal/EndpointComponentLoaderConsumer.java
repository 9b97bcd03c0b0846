/*
 * Routes one accepted value by kind. Kind 0 sets it, as a String, as the endpoint of the captured
 * gRPC log exporter builder. Any other kind sets it as the component loader of the captured HTTP
 * span exporter builder.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.common.ComponentLoader;
import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporterBuilder;
import io.opentelemetry.exporter.otlp.logs.OtlpGrpcLogRecordExporterBuilder;

import java.util.function.Consumer;

public final class EndpointComponentLoaderConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    /**
     * The captured builder's class must match kind, since each branch casts it without checking.
     */
    public final Object target;

    public EndpointComponentLoaderConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((OtlpGrpcLogRecordExporterBuilder) this.target).setEndpoint((String) obj);
                return;
            default:
                ((OtlpHttpSpanExporterBuilder) this.target).setComponentLoader((ComponentLoader) obj);
                return;
        }
    }
}
