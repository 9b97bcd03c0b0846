/*
 * Parses the body of a phoenix-to-phoenix SSO token request into a TokenResponse2 and forwards any
 * parsed response as success. Empty access token, refresh token, device secret or cookies are only
 * logged to analytics with a summed code. Invalid JSON is logged with error code 2 and reported as
 * -21, and network or HTTP failures go through AuthHelper.handleRefreshError.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;

public final class SsoServerResponseListener implements AccountNetworkAPI.AsyncCallback {
    public final AuthHelper.GetTokenAPIResponseListener listener;

    public SsoServerResponseListener(AuthHelper.GetTokenAPIResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String response) {
        AuthHelper.GetTokenAPIResponseListener scopedListener = this.listener;
        try {
            TokenResponse2 tokenResponse = TokenResponse2.parse(response);
            boolean accessTokenMissing = TextUtils.isEmpty(tokenResponse.accessToken);
            boolean refreshTokenMissing = TextUtils.isEmpty(tokenResponse.refreshToken);
            boolean deviceSecretMissing = TextUtils.isEmpty(tokenResponse.deviceSecret);
            boolean cookiesMissing = TextUtils.isEmpty(tokenResponse.cookies);
            long phnxToPhnxErrorCode = 0; // no missing params
            String missingFields = "";
            // Access token adds 1, refresh token 10, device secret 100 and cookies 1000, so each
            // digit marks one field. For example, a missing refresh token and cookies give 1010
            // with " & refresh_token & cookies", and all four missing give 1111.
            if (accessTokenMissing) {
                phnxToPhnxErrorCode += 1;
                missingFields += "access_token";
            }
            if (refreshTokenMissing) {
                phnxToPhnxErrorCode += 10;
                missingFields += " & refresh_token";
            }
            if (deviceSecretMissing) {
                phnxToPhnxErrorCode += 100;
                missingFields += " & device_secret";
            }
            if (cookiesMissing) {
                phnxToPhnxErrorCode += 1000;
                missingFields += " & cookies";
            }
            // Logging happens only when a field is empty, but onSuccess below is called in every
            // parsed case.
            if (accessTokenMissing || refreshTokenMissing || deviceSecretMissing || cookiesMissing) {
                HashMap<String, String> params = new HashMap<>();
                params.put("error_code", String.valueOf(phnxToPhnxErrorCode));
                params.put("p_e_msg", missingFields);
                PhoenixAnalytics.getInstance().logEventWithParams("phnx_to_phnx_sso_server_response_error", params);
            }
            scopedListener.onSuccess(tokenResponse);
        } catch (JSONException e) {
            PhoenixAnalytics phoenixAnalytics = PhoenixAnalytics.getInstance();
            final String msg = "response_parse_failure: " + e.getMessage();
            phoenixAnalytics.logErrorCode(2, "phnx_to_phnx_sso_server_response_error", msg);
            // The listener gets -21 and never a partial token when the body is not valid JSON.
            scopedListener.onFailure(-21);
        }
    }

    @Override
    public final void onFailure(int errorCode, HttpConnectionException exception) {
        AuthHelper.handleRefreshError(errorCode, exception, listener);
    }
}
