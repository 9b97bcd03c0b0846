/*
 * Casts its input to DynamicScheme and returns the result of one of two static
 * MaterialDynamicColors methods: tag 0 picks the first, and any other tag picks the second.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class n0 implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public n0(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The cast runs before the switch, so a non-scheme input fails for every tag.
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.I(dynamicScheme);
            default:
                return MaterialDynamicColors.Y0(dynamicScheme);
        }
    }
}
