/*
 * Dispatches one accepted value among three actions by kind. Kind 0 sets it as the compression on
 * the captured gRPC span exporter builder. Kind 1 recomputes a boolean on the accepted object from
 * the captured SdkLoggerProvider's per-scope configuration. Any other kind passes the captured
 * Functions.FailableConsumer and the value to a Functions helper.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.exporter.otlp.trace.OtlpGrpcSpanExporterBuilder;
import io.opentelemetry.sdk.common.InstrumentationScopeInfo;
import io.opentelemetry.sdk.logs.SdkLoggerProvider;
import io.opentelemetry.sdk.logs.internal.LoggerConfig;
import io.opentelemetry.sdk.logs.m;

import java.util.function.Consumer;
import java.util.logging.Logger;

import org.apache.commons.lang3.Functions;

public final class CompressionLoggerConfigConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public CompressionLoggerConfigConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                ((OtlpGrpcSpanExporterBuilder) obj2).setCompression((String) obj);
                return;
            case 1:
                SdkLoggerProvider provider = (SdkLoggerProvider) obj2;
                m logger = (m) obj;
                Logger logger1 = SdkLoggerProvider.e;
                InstrumentationScopeInfo instrumentationScopeInfo = logger.b;
                // The provider's function maps the object's InstrumentationScopeInfo to a
                // LoggerConfig, and the next step handles a null result.
                LoggerConfig loggerConfig = provider.d.apply(instrumentationScopeInfo);
                // When the function returns null for the scope, the stored flag is
                // LoggerConfig.defaultConfig().isEnabled(). Otherwise it mirrors the returned
                // config's isEnabled().
                logger.c =
                        (loggerConfig == null ? LoggerConfig.defaultConfig() : loggerConfig).isEnabled();
                return;
            default:
                Functions.i((Functions.FailableConsumer) this.target, obj);
                return;
        }
    }
}
