package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.internal.ResultWrapper;

/**
 * Runs on the provider's queue once a B cookie set has finished: the provider takes the result
 * into its cookie data and reports to the caller's callback.
 */
public final class CookieResultCallback implements Runnable {
    public final BCookieProviderImpl provider;
    public final BCookieProviderImpl actor;
    public final ResultWrapper resultWrapper;
    public final BCookieProvider.CompletionCallback callback;

    public CookieResultCallback(BCookieProviderImpl provider, BCookieProviderImpl actor, ResultWrapper resultWrapper,
            BCookieProvider.CompletionCallback callback) {
        this.provider = provider;
        this.actor = actor;
        this.resultWrapper = resultWrapper;
        this.callback = callback;
    }

    @Override
    public void run() {
        provider.applyBCookieSetResult(resultWrapper, callback);
    }
}
