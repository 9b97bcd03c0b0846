/*
 * Carries an error code and message to a NetworkResponseCallback; NetworkExecutor posts it to the
 * main looper, so onResponseError runs on the UI thread.
 */
package com.yahoo.search.yhssdk.command;

import com.yahoo.search.yhssdk.interfaces.NetworkResponseCallback;

final class ErrorTask implements Runnable {
    final NetworkResponseCallback callback;
    final int errorCode;
    final String errorMessage;

    ErrorTask(NetworkResponseCallback callback, int errorCode, String errorMessage) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        this.callback.onResponseError(errorCode, errorMessage);
    }
}
