/*
 * Supplies one of two values chosen by kind. With kind 0 it hands back the captured MeterProvider
 * unchanged. Any other kind passes the captured ReentrantLock to a LockingVisitors builder helper
 * and returns that helper's result.
 */
package io.opentelemetry.exporter.otlp.http.logs;

import io.opentelemetry.api.metrics.MeterProvider;
import io.opentelemetry.sdk.common.export.MemoryMode;

import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

import org.apache.commons.lang3.concurrent.locks.LockingVisitors;

public final class MeterProviderOrLockSupplier implements Supplier {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    /**
     * The captured object must be a MeterProvider for kind 0 and a ReentrantLock for any other
     * kind, or get throws ClassCastException.
     */
    public final Object target;

    public MeterProviderOrLockSupplier(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        Object obj;
        switch (this.kind) {
            case 0:
                MeterProvider noop = (MeterProvider) this.target;
                MemoryMode memoryMode = OtlpHttpLogRecordExporterBuilder.c;
                obj = noop;
                break;
            default:
                obj = LockingVisitors.ReentrantLockVisitor.Builder.b((ReentrantLock) this.target);
                break;
        }
        return obj;
    }
}
