/*
 * Selects one of seven mappings by tag: two DynamicScheme lookups in MaterialDynamicColors,
 * building an ImmutableList, rendering an OpenTelemetry KeyValue as text, reading a log record's
 * resource, getting a registered reader's reader, or a null-tolerant toString.
 */
package com.google.android.material.color.utilities;

import com.google.common.collect.ImmutableList;

import io.opentelemetry.api.common.KeyValue;
import io.opentelemetry.sdk.logs.data.LogRecordData;
import io.opentelemetry.sdk.metrics.internal.export.RegisteredReader;

import java.util.function.Function;

import org.apache.commons.lang3.ObjectUtils;

public final class p0 implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public p0(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.w((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.j((DynamicScheme) obj);
            case 2:
                return ((ImmutableList.Builder) obj).build();
            case 3:
                KeyValue keyValue = (KeyValue) obj;
                // Joins key and string value with "=", so key "env" with value "prod" yields
                // "env=prod".
                return keyValue.getKey() + "=" + keyValue.getValue().asString();
            case 4:
                return ((LogRecordData) obj).getResource();
            case 5:
                return ((RegisteredReader) obj).getReader();
            default:
                // ObjectUtils.toString returns obj.toString(), or an empty string when obj is
                // null, instead of throwing.
                return ObjectUtils.toString(obj);
        }
    }
}
