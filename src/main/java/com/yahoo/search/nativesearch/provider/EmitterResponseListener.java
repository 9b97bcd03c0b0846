package com.yahoo.search.nativesearch.provider;

import com.android.volley.NetworkResponse;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;

import io.reactivex.SingleEmitter;

/**
 * Hands the answer of an asynchronous Data API request to the Single that asked for it: the body
 * on success, an error with the server's error text otherwise.
 */
public class EmitterResponseListener implements NetworkAsync.Listener<String> {

    private final SingleEmitter<String> emitter;

    public EmitterResponseListener(SingleEmitter<String> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onResponse(String response, Object token) {
        if (response != null) {
            emitter.onSuccess(response);
        } else {
            emitter.tryOnError(new IllegalStateException("empty Data API response"));
        }
    }

    @Override
    public void onError(String errorData, NetworkResponse response, Object token) {
        emitter.tryOnError(new Exception("Data API request failed: " + errorData));
    }
}
