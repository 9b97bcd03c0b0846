package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.exporter.otlp.metrics.OtlpGrpcMetricExporterBuilder;
import io.opentelemetry.sdk.common.export.RetryPolicy;

import java.util.function.Consumer;

import org.apache.commons.lang3.ArchUtils;
import org.apache.commons.lang3.arch.Processor;

/**
 * Kind 0 sets a retry policy on a gRPC metric builder. Any other kind passes the processor target
 * and a String argument to ArchUtils.a.
 */
public final class RetryPolicyArchConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public RetryPolicyArchConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((OtlpGrpcMetricExporterBuilder) this.target).setRetryPolicy((RetryPolicy) obj);
                return;
            default:
                ArchUtils.a((Processor) this.target, (String) obj);
                return;
        }
    }
}
