/*
 * A Function with seven branches selected by a. Three pass a DynamicScheme to
 * MaterialDynamicColors helpers, and one returns a fresh empty ConcurrentHashMap whatever its
 * input. The rest hand a Class, a String or an Integer to the helpers c, b and b of ClassUtils,
 * RuntimeEnvironment and StrBuilder.
 */
package com.google.android.material.color.utilities;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.RuntimeEnvironment;
import org.apache.commons.lang3.text.StrBuilder;

public final class j0 implements Function {
    public final int a;

    public j0(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.z0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.f2((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.R1((DynamicScheme) obj);
            case 3:
                // The input is ignored, and every call gives a new map.
                return new ConcurrentHashMap();
            case 4:
                return ClassUtils.c((Class) obj);
            case 5:
                return RuntimeEnvironment.b((String) obj);
            default:
                return StrBuilder.b((Integer) obj);
        }
    }
}
