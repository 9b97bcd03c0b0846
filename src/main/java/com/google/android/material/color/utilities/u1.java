/*
 * Maps an input using a tag and a captured object. Tag 0 passes the captured MaterialDynamicColors
 * and the input DynamicScheme to a static helper. Any other tag passes the input string and the
 * captured Throwable to ExceptionUtils.a.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

import org.apache.commons.lang3.exception.ExceptionUtils;

public final class u1 implements Function {
    // Selects which mapping apply() performs.
    public final int a;
    // Captured object used by the selected mapping.
    public final Object b;

    /**
     * The captured object's type must suit the tag, or apply() throws ClassCastException.
     */
    public u1(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.a;
        Object target = this.b;
        switch (i) {
            case 0:
                return MaterialDynamicColors.v1((MaterialDynamicColors) target, (DynamicScheme) obj);
            default:
                Throwable throwable = (Throwable) target;
                return ExceptionUtils.a((String) obj, throwable);
        }
    }
}
