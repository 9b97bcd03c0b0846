/*
 * Delivers a SearchResponseData to the callback's onResponseReady; NetworkExecutor.handleResponse
 * posts it to the main looper, so delivery happens on the UI thread.
 */
package com.yahoo.search.yhssdk.command;

import com.yahoo.search.yhssdk.data.SearchResponseData;
import com.yahoo.search.yhssdk.interfaces.NetworkResponseCallback;

final class ResponseTask implements Runnable {

    final NetworkResponseCallback callback;
    final SearchResponseData data;

    ResponseTask(NetworkResponseCallback callback, SearchResponseData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        this.callback.onResponseReady(this.data);
    }
}
