/*
 * Routes one accepted value by kind. Kind 0 sets it, as a Duration, as the timeout of the captured
 * HTTP metric exporter builder. Any other kind adds it, as a String, to the captured CharSet.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.exporter.otlp.http.metrics.OtlpHttpMetricExporterBuilder;

import java.time.Duration;
import java.util.function.Consumer;

import org.apache.commons.lang3.CharSet;

public final class TimeoutCharSetConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    /**
     * Kind 0 needs an OtlpHttpMetricExporterBuilder and other kinds a CharSet, or accept throws
     * ClassCastException.
     */
    public final Object target;

    public TimeoutCharSetConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((OtlpHttpMetricExporterBuilder) this.target).setTimeout((Duration) obj);
                return;
            default:
                ((CharSet) this.target).add((String) obj);
                return;
        }
    }
}
