/*
 * Casts its input to DynamicScheme and returns the result of one of three static
 * MaterialDynamicColors methods, picked by the constructor tag.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class t0 implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public t0(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        // Tags 0 and 1 are matched; 2 and every other value fall to the default call.
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.D0(dynamicScheme);
            case 1:
                return MaterialDynamicColors.c2(dynamicScheme);
            default:
                return MaterialDynamicColors.P0(dynamicScheme);
        }
    }
}
