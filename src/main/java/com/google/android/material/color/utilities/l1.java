/*
 * A Function holding a MaterialDynamicColors instance b. apply passes b with the DynamicScheme
 * argument to E1 when a is 0, and to f1 for any other selector value.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class l1 implements Function {
    public final MaterialDynamicColors b;
    public final int a;

    public l1(MaterialDynamicColors materialDynamicColors, int i) {
        this.a = i;
        this.b = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.E1(this.b, (DynamicScheme) obj);
            default:
                return MaterialDynamicColors.f1(this.b, (DynamicScheme) obj);
        }
    }
}
