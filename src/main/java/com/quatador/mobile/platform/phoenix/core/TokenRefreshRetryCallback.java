/*
 * Retries the authenticated GET once the credential exchange succeeds, calling
 * sendAuthenticatedGet with the same account, URL, headers map and listener. sendAuthenticatedGet
 * writes Authorization into that shared map again, replacing the earlier value. On exchange
 * failure, the listener gets the error code with no exception.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import java.util.Map;

/**
 * Implementation of OnRefreshTokenResponse to override onSuccess and onError methods
 */
public final class TokenRefreshRetryCallback implements OnRefreshTokenResponse {
    public final Context context;
    public final Account account;
    public final String url;
    public final Map headers;
    public final CrumbResponseListener callback;

    public TokenRefreshRetryCallback(Context context, Account account, CrumbResponseListener callback, String url, Map headers) {
        this.context = context;
        this.account = account;
        this.url = url;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        Context context = this.context;
        Account account = this.account;
        Map headers = this.headers;
        CrumbResponseListener callback = this.callback;
        AccountNetworkRequest.sendAuthenticatedGet(context, account, callback, this.url, headers);
    }

    @Override
    public void onError(int errCode) {
        this.callback.onFailure(errCode, null);
    }
}
