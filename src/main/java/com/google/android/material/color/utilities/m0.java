/*
 * Dispatches each input by a tag fixed at construction: tags 0 to 2 pass a DynamicScheme to static
 * MaterialDynamicColors methods, and any other tag returns an AttributeKey's key string.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.api.common.AttributeKey;

import java.util.function.Function;

public final class m0 implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public m0(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Any tag outside 0..2, such as 3 or -1, takes the AttributeKey branch, so a DynamicScheme
        // arriving there fails with ClassCastException.
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.W0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.c1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.l0((DynamicScheme) obj);
            default:
                return ((AttributeKey) obj).getKey();
        }
    }
}
