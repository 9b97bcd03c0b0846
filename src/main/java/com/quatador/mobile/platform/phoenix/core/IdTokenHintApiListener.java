/*
 * Logs the outcome of an id token hint request and forwards it to the caller: the token response's
 * idTokenHint on success, or the error code on failure. Logging goes through the static
 * PhoenixAnalytics method, not the instance passed to the constructor.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;

public final class IdTokenHintApiListener implements AuthHelper.GetTokenAPIResponseListener {

    public final OnFetchIdTokenHintResponse callback;

    public IdTokenHintApiListener(PhoenixAnalytics analytics, OnFetchIdTokenHintResponse callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorCode) {
        PhoenixAnalytics.logEventWithParams("phnx_fetch_id_token_hint_failure",
                ErrorInfoUtils.addErrorDetails(null, errorCode));
        callback.onError(errorCode);
    }

    @Override
    public void onSuccess(@NonNull TokenResponse2 tokenResponse) {
        PhoenixAnalytics.logEventWithParams("phnx_fetch_id_token_hint_success", null);
        callback.onSuccess(tokenResponse.idTokenHint);
    }
}
