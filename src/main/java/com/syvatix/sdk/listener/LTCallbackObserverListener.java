/*
 * Adds item-by-item delivery through onNext and an end signal through onComplete to the inherited
 * onError.
 */
package com.syvatix.sdk.listener;

public interface LTCallbackObserverListener<T> extends LTCallbackListener {
    void onNext(T item);
    void onComplete();
}
