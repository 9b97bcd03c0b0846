/*
 * Adds delivery of a single value through onResult to the inherited onError.
 */
package com.syvatix.sdk.listener;

public interface LTCallbackResultListener<T> extends LTCallbackListener {

    void onResult(T result);
}
