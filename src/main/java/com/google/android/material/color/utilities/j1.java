/*
 * A Function chosen by a. Branches 0 and 1 call MaterialDynamicColors helpers with a
 * DynamicScheme, branch 2 ignores its input and returns a new MetricStorageRegistry on each call,
 * and the default passes a String array to RuntimeEnvironment.c.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.sdk.metrics.internal.state.MetricStorageRegistry;

import java.util.function.Function;

import org.apache.commons.lang3.RuntimeEnvironment;

public final class j1 implements Function {
    public final int a;

    public j1(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.O1((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.b((DynamicScheme) obj);
            case 2:
                return new MetricStorageRegistry();
            default:
                return RuntimeEnvironment.c((String[]) obj);
        }
    }
}
