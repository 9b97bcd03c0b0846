/*
 * A Function selected by a: two branches call MaterialDynamicColors helpers with a DynamicScheme,
 * and the default ignores its argument and returns a new empty ConcurrentHashMap on each call.
 */
package com.google.android.material.color.utilities;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class i1 implements Function {
    public final int a;

    public i1(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.J0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.H1((DynamicScheme) obj);
            default:
                return new ConcurrentHashMap();
        }
    }
}
