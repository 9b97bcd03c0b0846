package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.internal.ResultWrapper;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.HttpCookie;

/**
 * Receives the result of one B cookie set for BCookieProviderImpl.setCookieInternal: a taken
 * cookie is put into the result as a B cookie with the provider's lifetime, and the continuation
 * then runs on the provider's queue.
 */
public final class MiniWebChromeClient implements InternalCallback.InternalBCookieSetCallback {
    public final BCookieProviderImpl provider;
    public final ResultWrapper resultWrapper;
    public final BCookieProviderImpl actor;
    public final HttpCookie requestedCookie;
    public final int[] completionCounter;
    public final CookieResultCallback continuation;

    public MiniWebChromeClient(BCookieProviderImpl provider, ResultWrapper resultWrapper, BCookieProviderImpl actor,
            HttpCookie requestedCookie, int[] completionCounter, CookieResultCallback continuation) {
        this.provider = provider;
        this.resultWrapper = resultWrapper;
        this.actor = actor;
        this.requestedCookie = requestedCookie;
        this.completionCounter = completionCounter;
        this.continuation = continuation;
    }

    @Override
    public void onCompleted(int code, String value) {
        if (code == 0) {
            resultWrapper.mIsBCookieSet = true;
            resultWrapper.mBCookie = Utils.generateHTTPCookieObject("B", value, provider.getCookieExpirationSeconds());
        }
        synchronized (completionCounter) {
            ++completionCounter[0];
        }
        actor.runAsync(continuation);
    }
}
