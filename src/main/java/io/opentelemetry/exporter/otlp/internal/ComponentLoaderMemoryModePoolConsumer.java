/*
 * Dispatches one accepted value among three actions by kind. Kind 0 sets it as the component
 * loader on the captured gRPC metric exporter builder. Kind 1 sets it as the memory mode on the
 * captured HTTP span exporter builder. Any other kind returns it, as PointData, to the captured
 * ObjectPool.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.common.ComponentLoader;
import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporterBuilder;
import io.opentelemetry.exporter.otlp.metrics.OtlpGrpcMetricExporterBuilder;
import io.opentelemetry.sdk.common.export.MemoryMode;
import io.opentelemetry.sdk.metrics.data.PointData;
import io.opentelemetry.sdk.metrics.internal.state.ObjectPool;

import java.util.function.Consumer;

public final class ComponentLoaderMemoryModePoolConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public ComponentLoaderMemoryModePoolConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((OtlpGrpcMetricExporterBuilder) this.target).setComponentLoader((ComponentLoader) obj);
                return;
            case 1:
                ((OtlpHttpSpanExporterBuilder) this.target).setMemoryMode((MemoryMode) obj);
                return;
            default:
                ((ObjectPool) this.target).returnObject((PointData) obj);
                return;
        }
    }
}
