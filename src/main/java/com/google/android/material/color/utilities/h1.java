/*
 * A Function holding a MaterialDynamicColors instance b and a selector a. apply passes b with the
 * DynamicScheme argument to S when a is 0, and to q1 for every other value.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class h1 implements Function {
    public final MaterialDynamicColors b;
    public final int a;

    public h1(MaterialDynamicColors materialDynamicColors, int i) {
        this.a = i;
        this.b = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.S(this.b, (DynamicScheme) obj);
            default:
                return MaterialDynamicColors.q1(this.b, (DynamicScheme) obj);
        }
    }
}
