/*
 * Dispatches one accepted value among three actions by kind. Kind 0 sets it as the component
 * loader on the captured HTTP log exporter builder. Kind 1 passes it with the captured
 * FailableConsumer to a Failable helper. Any other kind adds it, cast to Method, to the captured
 * List.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.common.ComponentLoader;
import io.opentelemetry.exporter.otlp.http.logs.OtlpHttpLogRecordExporterBuilder;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableConsumer;

public final class ComponentLoaderFailableMethodConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public ComponentLoaderFailableMethodConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((OtlpHttpLogRecordExporterBuilder) this.target).setComponentLoader((ComponentLoader) obj);
                return;
            case 1:
                Failable.c((FailableConsumer) this.target, obj);
                return;
            default:
                ((List) this.target).add((Method) obj);
                return;
        }
    }
}
