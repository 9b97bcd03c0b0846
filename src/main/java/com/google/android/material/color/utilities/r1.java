/*
 * Bound to one MaterialDynamicColors instance b. Tag 0 passes b and the input DynamicScheme to a
 * static helper, and any other tag calls highestSurface on b with the scheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class r1 implements Function {
    // Selects which mapping apply() performs.
    public final int a;
    // Colors instance used by the selected mapping.
    public final MaterialDynamicColors b;

    public r1(MaterialDynamicColors materialDynamicColors, int i) {
        this.a = i;
        this.b = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.f0(this.b, (DynamicScheme) obj);
            default:
                // Tag 1, or any value other than 0, reaches this call.
                return this.b.highestSurface((DynamicScheme) obj);
        }
    }
}
