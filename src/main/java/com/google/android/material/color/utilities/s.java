/*
 * Bound to one MaterialDynamicColors instance b, it forwards b and the input DynamicScheme to one
 * of two static MaterialDynamicColors methods: tag 0 picks the first, and any other tag picks the
 * second.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class s implements Function {
    // Selects which mapping apply() performs.
    public final int a;
    // Colors instance used by the selected mapping.
    public final MaterialDynamicColors b;

    public s(MaterialDynamicColors materialDynamicColors, int i) {
        this.a = i;
        this.b = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Every call reuses the same captured b, whichever scheme is applied.
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.A1(this.b, (DynamicScheme) obj);
            default:
                return MaterialDynamicColors.H0(this.b, (DynamicScheme) obj);
        }
    }
}
