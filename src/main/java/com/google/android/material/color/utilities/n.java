/*
 * Selects one of five unrelated mappings by tag: two DynamicScheme lookups in
 * MaterialDynamicColors, building an ImmutableRangeMap from its builder, boxing an Integer as
 * OptionalInt, or formatting a map entry as key=value text.
 */
package com.google.android.material.color.utilities;

import com.google.common.collect.ImmutableRangeMap;

import io.opentelemetry.exporter.sender.okhttp.internal.RetryInterceptor;

import java.util.Map;
import java.util.OptionalInt;
import java.util.function.Function;
import java.util.logging.Logger;

public final class n implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public n(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.b0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.w0((DynamicScheme) obj);
            case 2:
                return ((ImmutableRangeMap.Builder) obj).build();
            case 3:
                // Unboxing needs a non-null Integer; null throws NullPointerException.
                return OptionalInt.of(((Integer) obj).intValue());
            default:
                Map.Entry entry = (Map.Entry) obj;
                Logger logger = RetryInterceptor.f;
                // The entry's value must be an Iterable of CharSequence, and its items are
                // comma-joined. For example, ("k", ["a","b"]) gives "k=a,b", and an empty list
                // gives "k=".
                return ((String) entry.getKey()) + "=" + String.join(",", (Iterable) entry.getValue());
        }
    }
}
