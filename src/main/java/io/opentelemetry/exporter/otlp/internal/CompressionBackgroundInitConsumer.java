/*
 * Routes one accepted value by kind. Kind 0 sets it as the compression name on the captured HTTP
 * log exporter builder. Any other kind passes the captured ExecutorService and the value, cast to
 * BackgroundInitializer, to a MultiBackgroundInitializer helper.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.exporter.otlp.http.logs.OtlpHttpLogRecordExporterBuilder;

import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

import org.apache.commons.lang3.concurrent.BackgroundInitializer;
import org.apache.commons.lang3.concurrent.MultiBackgroundInitializer;

public final class CompressionBackgroundInitConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    /**
     * Kind 0 needs an OtlpHttpLogRecordExporterBuilder and other kinds an ExecutorService.
     */
    public final Object target;

    public CompressionBackgroundInitConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((OtlpHttpLogRecordExporterBuilder) this.target).setCompression((String) obj);
                return;
            default:
                MultiBackgroundInitializer.b((ExecutorService) this.target, (BackgroundInitializer) obj);
                return;
        }
    }
}
