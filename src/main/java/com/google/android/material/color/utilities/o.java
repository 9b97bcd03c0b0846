/*
 * Casts each input to DynamicScheme and, by the constructor tag, returns the result of one of four
 * static MaterialDynamicColors methods.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class o implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public o(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        // Tags 0 to 2 name their method; every other value, negatives included, takes the default
        // call.
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.e0(dynamicScheme);
            case 1:
                return MaterialDynamicColors.N0(dynamicScheme);
            case 2:
                return MaterialDynamicColors.F1(dynamicScheme);
            default:
                return MaterialDynamicColors.h0(dynamicScheme);
        }
    }
}
