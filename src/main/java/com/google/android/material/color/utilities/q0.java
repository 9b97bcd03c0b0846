/*
 * Selects one of three mappings by tag: a DynamicScheme lookup in MaterialDynamicColors, turning a
 * map entry into an OpenTelemetry KeyValue, or reading a log record's instrumentation scope info.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.api.common.KeyValue;
import io.opentelemetry.api.common.Value;
import io.opentelemetry.sdk.logs.data.LogRecordData;

import java.util.Map;
import java.util.function.Function;

public final class q0 implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public q0(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.I1((DynamicScheme) obj);
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                // The entry must hold a String key and a Value. An entry ("k", "v") with a plain
                // String value fails the cast with ClassCastException.
                return KeyValue.of((String) entry.getKey(), (Value) entry.getValue());
            default:
                return ((LogRecordData) obj).getInstrumentationScopeInfo();
        }
    }
}
