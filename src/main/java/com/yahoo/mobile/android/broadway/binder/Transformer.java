/*
 * Converts a T into an F; Subscriber applies it to payloads of other types.
 */
package com.yahoo.mobile.android.broadway.binder;

public interface Transformer<T, F> {
    F transform(T data);
}
