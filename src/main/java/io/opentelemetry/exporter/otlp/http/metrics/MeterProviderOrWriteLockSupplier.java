/*
 * Supplies one of two values chosen by kind. Kind 0 returns the captured MeterProvider as is. Any
 * other kind returns the write-lock view of the captured StampedLock, so the caller receives a
 * plain Lock backed by that stamped lock.
 */
package io.opentelemetry.exporter.otlp.http.metrics;

import io.opentelemetry.api.metrics.MeterProvider;
import io.opentelemetry.sdk.metrics.export.AggregationTemporalitySelector;

import java.util.concurrent.locks.StampedLock;
import java.util.function.Supplier;

public final class MeterProviderOrWriteLockSupplier implements Supplier {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    /**
     * Kind 0 needs a MeterProvider and any other kind a StampedLock, or get throws
     * ClassCastException.
     */
    public final Object target;

    public MeterProviderOrWriteLockSupplier(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        Object obj;
        switch (this.kind) {
            case 0:
                MeterProvider noop = (MeterProvider) this.target;
                AggregationTemporalitySelector aggregationTemporalitySelector = OtlpHttpMetricExporterBuilder.e;
                obj = noop;
                break;
            default:
                obj = ((StampedLock) this.target).asWriteLock();
                break;
        }
        return obj;
    }
}
