package com.quatador.mobile.platform.phoenix.core;

import org.json.JSONException;

/**
 * The answer of the token endpoint to an id token exchange: the parsed tokens, else the error as for a
 * token refresh.
 */
public final class IdTokenExchangeCallback implements AccountNetworkAPI.AsyncCallback {
    public final AuthHelper.GetTokenAPIResponseListener listener;

    public IdTokenExchangeCallback(AuthHelper.GetTokenAPIResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            listener.onSuccess(TokenResponse2.parse(response));
        } catch (JSONException e) {
            AnalyticsTracker.getInstance().logErrorCode(2, "phnx_exchange_id_token_server_error", "response_parse_failure: " + e.getMessage());
            listener.onFailure(OnBaseTokenResponse.INVALID_RESPONSE);
        }
    }

    @Override
    public final void onFailure(int errorCode, HttpConnectionException exception) {
        AuthHelper.handleRefreshError(errorCode, exception, listener);
    }
}
