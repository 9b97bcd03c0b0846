/*
 * Base callback whose only method reports failure as an LTErrorInfo; the result and observer
 * listeners add success paths.
 */
package com.syvatix.sdk.listener;

public interface LTCallbackListener {
    void onError(LTErrorInfo errorInfo);
}
