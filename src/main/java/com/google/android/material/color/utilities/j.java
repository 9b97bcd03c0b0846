/*
 * A Function with eight branches chosen by a. Four apply MaterialDynamicColors helpers to a
 * DynamicScheme, and one returns a new empty ArrayList. One reports whether an OkHttp Response's
 * status code is in the retryable set, one forwards its input to ArrayUtils.j, and the default
 * streams a Method array.
 */
package com.google.android.material.color.utilities;

import io.opentelemetry.exporter.internal.RetryUtil;
import io.opentelemetry.exporter.internal.marshal.MarshalerUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.function.Function;
import java.util.stream.Stream;

import okhttp3.Response;

import org.apache.commons.lang3.ArrayUtils;

public final class j implements Function {
    public final int a;

    public j(int i) {
        this.a = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                return MaterialDynamicColors.n0((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.k1((DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.a0((DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.K((DynamicScheme) obj);
            case 4:
                // The value is read but not used; only the new list is returned
                int marshalerValue = MarshalerUtil.a;
                return new ArrayList();
            case 5:
                // The status code is boxed to Integer so that contains compares it with the set's
                // Integer elements: a code listed by retryableHttpResponseCodes gives TRUE, and
                // any other code gives FALSE.
                return Boolean.valueOf(RetryUtil.retryableHttpResponseCodes().contains(Integer.valueOf(((Response) obj).code())));
            case 6:
                return ArrayUtils.j(obj);
            default:
                // Stream.of with an array argument streams its elements in array order, and a null
                // array throws NullPointerException.
                return Stream.of((Method[]) obj);
        }
    }
}
