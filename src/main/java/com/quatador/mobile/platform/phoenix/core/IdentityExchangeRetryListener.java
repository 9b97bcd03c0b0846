/*
 * Continues an identity exchange after the -21 fallback refresh. Success repeats the exchange with
 * retry false and no extra listener, so the original waiters are notified by that attempt; failure
 * reports the first error code, not the refresh error.
 */
package com.quatador.mobile.platform.phoenix.core;

public final class IdentityExchangeRetryListener implements OnRefreshTokenResponse {
    public final IdentityExchangeApiListener exchangeListener;
    public final int errorCode;

    public IdentityExchangeRetryListener(IdentityExchangeApiListener exchangeListener, int errorCode) {
        this.exchangeListener = exchangeListener;
        this.errorCode = errorCode;
    };

    @Override
    public void onSuccess() {
        exchangeListener.account.exchangeIdentityCredentials(exchangeListener.context, null, false);
    }

    @Override
    public void onError(int retryErrorCode) {
        exchangeListener.account.notifyExchangeError(errorCode);
    }
}
