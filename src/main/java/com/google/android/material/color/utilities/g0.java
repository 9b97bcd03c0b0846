/*
 * A Function that holds one extra object b next to the branch selector a, and reads b as a
 * different type in each branch. Branch 0 passes b, as a MaterialDynamicColors, to V0 together
 * with the scheme. Any other value reads b as an SdkTracerProvider and builds a tracer object for
 * the given instrumentation scope from the provider's fields a and c.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.sdk.common.InstrumentationScopeInfo;
import io.opentelemetry.sdk.trace.SdkTracerProvider;
import io.opentelemetry.sdk.trace.internal.TracerConfig;

import java.util.function.Function;

public final class g0 implements Function {
    public final int a;
    public final Object b;

    public g0(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.V0((MaterialDynamicColors) this.b, (DynamicScheme) obj);
            default:
                SdkTracerProvider sdkTracerProvider = (SdkTracerProvider) this.b;
                InstrumentationScopeInfo instrumentationScopeInfo = (InstrumentationScopeInfo) obj;
                io.opentelemetry.sdk.trace.n providerState = sdkTracerProvider.a;
                // The result of c for this scope may be null, and the library default config takes
                // its place, so the constructor below always gets a non-null config.
                TracerConfig tracerConfig = sdkTracerProvider.c.apply(instrumentationScopeInfo);
                if (tracerConfig == null) {
                    tracerConfig = TracerConfig.defaultConfig();
                }
                // The static flag e on class k decides which of the two classes is constructed;
                // both get the same provider state, scope and config.
                return io.opentelemetry.sdk.trace.k.e
                        ? new io.opentelemetry.sdk.trace.e(providerState, instrumentationScopeInfo, tracerConfig)
                        : new io.opentelemetry.sdk.trace.k(providerState, instrumentationScopeInfo, tracerConfig);
        }
    }
}
