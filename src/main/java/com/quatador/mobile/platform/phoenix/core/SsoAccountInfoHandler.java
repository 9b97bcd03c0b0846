/*
 * Parses a successful response body into a TokenResponse2 and hands it to the listener, reporting
 * -26 if the JSON cannot be parsed. Transport and HTTP failures are delegated to
 * AuthHelper.handleRefreshError.
 */
package com.quatador.mobile.platform.phoenix.core;

import org.json.JSONException;

public final class SsoAccountInfoHandler implements AccountNetworkAPI.AsyncCallback {
    public final AuthHelper.GetTokenAPIResponseListener listener;

    public SsoAccountInfoHandler(AuthHelper.GetTokenAPIResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        AuthHelper.GetTokenAPIResponseListener listenerSelf = this.listener;
        try {
            TokenResponse2 tokenResponse = TokenResponse2.parse(response);
            listenerSelf.onSuccess(tokenResponse);
        } catch(JSONException e) {
            listenerSelf.onFailure(-26);
        }
    }

    @Override
    public void onFailure(int errCode, HttpConnectionException httpEx) {
        AuthHelper.handleRefreshError(errCode, httpEx, listener);
    }
}
