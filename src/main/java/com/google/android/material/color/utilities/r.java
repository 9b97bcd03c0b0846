package com.google.android.material.color.utilities;

import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang3.ArrayUtils;

public final class r implements Function {
    // Selects which mapping apply() performs.
    public final int a;

    public r(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.E0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.U1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.M((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.P1((DynamicScheme) obj);
            case 4:
                return (String) ((Map.Entry) obj).getKey();
            default:
                return ArrayUtils.u((Integer) obj);
        }
    }
}
