/*
 * A Function selected by a. Three branches call MaterialDynamicColors helpers with a
 * DynamicScheme, one parses a hexadecimal trace-id string into bytes, and the default passes an
 * Integer to ArrayUtils.k.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.api.internal.OtelEncodingUtils;
import io.opentelemetry.api.trace.TraceId;

import java.util.function.Function;

import org.apache.commons.lang3.ArrayUtils;

public final class k implements Function {
    public final int a;

    public k(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.s((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.d2((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.S0((DynamicScheme) obj);
            case 3:
                // TraceId.getLength() is the hex length of a trace id, 32, so the string is read
                // as 32 hex characters and gives 16 bytes.
                return OtelEncodingUtils.bytesFromBase16((String) obj, TraceId.getLength());
            default:
                return ArrayUtils.k((Integer) obj);
        }
    }
}
