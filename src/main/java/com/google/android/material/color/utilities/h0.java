/*
 * A Function keyed by a. Two branches feed a DynamicScheme to MaterialDynamicColors helpers, one
 * reads a Compressor's encoding name, and the default returns an empty map.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.exporter.internal.compression.Compressor;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class h0 implements Function {
    public final int a;

    public h0(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.T1((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.E((DynamicScheme) obj);
            case 2:
                return ((Compressor) obj).getEncoding();
            default:
                // The argument is ignored and every call returns a new map, so two results of this
                // branch are never the same map.
                return new ConcurrentHashMap();
        }
    }
}
