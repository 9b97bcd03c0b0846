/*
 * Turns the body of an SSO token request into a TokenResponse2 and passes it to a
 * GetTokenAPIResponseListener. A body that parses is always reported as success, even when the
 * access token or cookies are empty; those gaps are only logged to analytics. A body that is not
 * valid JSON is logged and reported as failure -26. Transport and HTTP failures go to
 * AuthHelper.handleRefreshError.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;

public final class AsdkSsoResponseListener implements AccountNetworkAPI.AsyncCallback {
    public final AuthHelper.GetTokenAPIResponseListener listener;

    public AsdkSsoResponseListener(AuthHelper.GetTokenAPIResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String response) {
        AuthHelper.GetTokenAPIResponseListener scopedListener = this.listener;
        try {
            TokenResponse2 tokenResponse = TokenResponse2.parse(response);
            boolean accessTokenMissing = TextUtils.isEmpty(tokenResponse.accessToken);
            boolean cookiesMissing = TextUtils.isEmpty(tokenResponse.cookies);
            long phnxToPhnxErrorCode = 0; // no missing params
            String missingFields = "";
            // Each missing field adds its own decimal place, access token 1 and cookies 1000, so
            // both missing gives 1001 with "access_token & cookies"; cookies alone gives 1000 with
            // " & cookies".
            if (accessTokenMissing) {
                phnxToPhnxErrorCode += 1;
                missingFields += "access_token";
            }
            if (cookiesMissing) {
                phnxToPhnxErrorCode += 1000;
                missingFields += " & cookies";
            }
            if (accessTokenMissing || cookiesMissing) {
                HashMap<String, String> params = new HashMap<>();
                params.put("error_code", String.valueOf(phnxToPhnxErrorCode));
                params.put("p_e_msg", missingFields);
                PhoenixAnalytics.getInstance().logEventWithParams("phnx_to_asdk_sso_server_response_error", params);
            }
            // Called whether or not fields were missing, so the listener has to check token fields
            // itself.
            scopedListener.onSuccess(tokenResponse);
        } catch (JSONException e) {
            PhoenixAnalytics phoenixAnalytics = PhoenixAnalytics.getInstance();
            final String msg = "response_parse_failure: " + e.getMessage();
            // The 2 passed to logErrorCode separates parse failures from the missing-field event
            // logged under the same name.
            phoenixAnalytics.logErrorCode(2, "phnx_to_asdk_sso_server_response_error", msg);
            scopedListener.onFailure(-26);
        }
    }

    @Override
    public final void onFailure(int errorCode, HttpConnectionException exception) {
        AuthHelper.handleRefreshError(errorCode, exception, listener);
    }
}
