/*
 * Selects one of five mappings by tag: a DynamicScheme lookup in MaterialDynamicColors, boxing a
 * Double as OptionalDouble, creating an AnyValueMarshaler for a Value, reading a span's
 * instrumentation scope info, or wrapping a Future as an UncheckedFuture.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.api.common.Value;
import io.opentelemetry.exporter.internal.otlp.AnyValueMarshaler;
import io.opentelemetry.sdk.trace.data.SpanData;

import java.util.OptionalDouble;
import java.util.concurrent.Future;
import java.util.function.Function;

import org.apache.commons.lang3.concurrent.UncheckedFuture;

public final class q1 implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public q1(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.K0((DynamicScheme) obj);
            case 1:
                // Unboxing needs a non-null Double. NaN is kept, so the result for NaN is present,
                // not empty.
                return OptionalDouble.of(((Double) obj).doubleValue());
            case 2:
                return AnyValueMarshaler.create((Value) obj);
            case 3:
                return ((SpanData) obj).getInstrumentationScopeInfo();
            default:
                // The wrapper lets callers read the Future's result without handling checked
                // exceptions.
                return UncheckedFuture.on((Future) obj);
        }
    }
}
