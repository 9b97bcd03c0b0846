/*
 * Dispatches one accepted value among three actions by kind. Kind 0 sets it as the endpoint of the
 * captured HTTP span exporter builder. Kind 1 recomputes a boolean on the accepted object from the
 * captured SdkTracerProvider's per-scope TracerConfig. Any other kind passes the value and the
 * captured ArrayList to a ClassUtils helper.
 */
package io.opentelemetry.exporter.otlp.internal;

import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporterBuilder;
import io.opentelemetry.sdk.common.InstrumentationScopeInfo;
import io.opentelemetry.sdk.trace.SdkTracerProvider;
import io.opentelemetry.sdk.trace.internal.TracerConfig;
import io.opentelemetry.sdk.trace.k;

import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.apache.commons.lang3.ClassUtils;

public final class EndpointTracerConfigConsumer implements Consumer {
    // selects which of the merged lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public EndpointTracerConfigConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                ((OtlpHttpSpanExporterBuilder) obj2).setEndpoint((String) obj);
                return;
            case 1:
                SdkTracerProvider provider = (SdkTracerProvider) obj2;
                k tracer = (k) obj;
                Logger logger = SdkTracerProvider.d;
                InstrumentationScopeInfo instrumentationScopeInfo = tracer.b;
                // The provider's function maps the object's InstrumentationScopeInfo to a
                // TracerConfig, and a null result is handled on the next step.
                TracerConfig tracerConfig = provider.c.apply(instrumentationScopeInfo);
                // With a null config the stored flag comes from
                // TracerConfig.defaultConfig().isEnabled(). Otherwise it mirrors the returned
                // config's isEnabled(), so a scope configured as disabled stores false.
                tracer.c =
                        (tracerConfig == null ? TracerConfig.defaultConfig() : tracerConfig).isEnabled();
                return;
            default:
                ArrayList list = (ArrayList) this.target;
                ClassUtils.f((String) obj, list);
                return;
        }
    }
}
