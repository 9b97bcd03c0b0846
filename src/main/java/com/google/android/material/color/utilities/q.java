/*
 * Casts its input to DynamicScheme and returns the result of one of three static
 * MaterialDynamicColors methods, chosen by the constructor tag.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class q implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public q(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        // Tags 0 and 1 are explicit; 2 and any other value take the default call.
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.i(dynamicScheme);
            case 1:
                return MaterialDynamicColors.T(dynamicScheme);
            default:
                return MaterialDynamicColors.u1(dynamicScheme);
        }
    }
}
