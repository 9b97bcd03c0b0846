/*
 * A Function selected by a. Three branches call MaterialDynamicColors helpers with a
 * DynamicScheme, one reports whether an AttributesProcessor uses context, and the default passes
 * an Integer to ArrayUtils.t.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.sdk.metrics.internal.view.AttributesProcessor;

import java.util.function.Function;

import org.apache.commons.lang3.ArrayUtils;

public final class m implements Function {
    public final int a;

    public m(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.G((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.I0((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.p0((DynamicScheme) obj);
            case 3:
                // The primitive boolean is boxed because apply has to return an Object.
                return Boolean.valueOf(((AttributesProcessor) obj).usesContext());
            default:
                return ArrayUtils.t((Integer) obj);
        }
    }
}
