/*
 * Parses the body of an identity credentials exchange into a TokenResponse2 and always forwards a
 * parsed response as success. Empty access token, device secret, cookies or t_crumb values are
 * only logged to analytics as a summed code. Invalid JSON is logged and reported as -21, and
 * network or HTTP failures are handed to AuthHelper.handleRefreshError.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;

public final class CredentialsExchangeListener implements AccountNetworkAPI.AsyncCallback {
    public final AuthHelper.GetTokenAPIResponseListener listener;

    public CredentialsExchangeListener(AuthHelper.GetTokenAPIResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String response) {
        AuthHelper.GetTokenAPIResponseListener scopedListener = this.listener;
        PhoenixAnalytics phoenixAnalytics = PhoenixAnalytics.getInstance();
        try {
            TokenResponse2 tokenResponse = TokenResponse2.parse(response);
            boolean accessTokenMissing = TextUtils.isEmpty(tokenResponse.accessToken);
            boolean deviceSecretMissing = TextUtils.isEmpty(tokenResponse.deviceSecret);
            boolean cookiesMissing = TextUtils.isEmpty(tokenResponse.cookies);
            boolean tCrumbMissing = TextUtils.isEmpty(tokenResponse.tcrumb);
            long phnxToPhnxErrorCode = 0; // no missing params
            String missingFields = "";
            // The codes are decimal places: access token 1, device secret 100, cookies 1000,
            // t_crumb 100000, with the tens place unused here. For example, a missing device
            // secret and t_crumb give 100100 and " & device_secret & t_crumb".
            if (accessTokenMissing) {
                phnxToPhnxErrorCode += 1;
                missingFields += "access_token";
            }
            if (deviceSecretMissing) {
                phnxToPhnxErrorCode += 100;
                missingFields += " & device_secret";
            }
            if (cookiesMissing) {
                phnxToPhnxErrorCode += 1000;
                missingFields += " & cookies";
            }
            if (tCrumbMissing) {
                phnxToPhnxErrorCode += 100000;
                missingFields += " & t_crumb";
            }
            // The analytics event fires only when at least one field is empty; in every case the
            // response still goes to onSuccess below.
            if (accessTokenMissing || deviceSecretMissing || cookiesMissing || tCrumbMissing) {
                HashMap<String, String> params = new HashMap<>();
                params.put("error_code", String.valueOf(phnxToPhnxErrorCode));
                params.put("p_e_msg", missingFields);
                phoenixAnalytics.logEventWithParams("phnx_exchange_identity_credentials_server_error", params);
            }
            scopedListener.onSuccess(tokenResponse);
        } catch (JSONException e) {
            final String msg = "response_parse_failure: " + e.getMessage();
            phoenixAnalytics.logErrorCode(2, "phnx_exchange_identity_credentials_server_error", msg);
            // A parse failure never reaches onSuccess, so the listener sees just -21 and no
            // partial token.
            scopedListener.onFailure(-21);
        }
    }

    @Override
    public final void onFailure(int errorCode, HttpConnectionException exception) {
        AuthHelper.handleRefreshError(errorCode, exception, listener);
    }
}
