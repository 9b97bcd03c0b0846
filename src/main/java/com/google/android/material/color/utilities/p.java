/*
 * Casts its input to DynamicScheme and forwards it to one of four static MaterialDynamicColors
 * methods chosen by the constructor tag.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class p implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public p(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        // Only tags 0, 1 and 2 are matched; 3 or any other value uses the default method.
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.F0(dynamicScheme);
            case 1:
                return MaterialDynamicColors.U0(dynamicScheme);
            case 2:
                return MaterialDynamicColors.g(dynamicScheme);
            default:
                return MaterialDynamicColors.W1(dynamicScheme);
        }
    }
}
