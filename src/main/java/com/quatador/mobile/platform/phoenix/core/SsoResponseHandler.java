/*
 * Validates an SSO token response before passing it on. The access token, refresh token, device
 * secret, cookies and ID token must all be non-empty. Otherwise an analytics event carries a coded
 * summary and the listener gets -21. Parse failures also give -21, and transport failures go to
 * AuthHelper.handleRefreshError.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;

public final class SsoResponseHandler implements AccountNetworkAPI.AsyncCallback {
    public final SsoAddAccountListener listener;

    public SsoResponseHandler(SsoAddAccountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        final SsoAddAccountListener listener = this.listener;

        try {
            TokenResponse2 tokenResponse = TokenResponse2.parse(response);

            boolean emptyAccess = TextUtils.isEmpty(tokenResponse.accessToken);
            boolean emptyCookies = TextUtils.isEmpty(tokenResponse.cookies);
            boolean emptyRefresh = TextUtils.isEmpty(tokenResponse.refreshToken);
            boolean emptySecret = TextUtils.isEmpty(tokenResponse.deviceSecret);
            boolean emptyIdToken = TextUtils.isEmpty(tokenResponse.idToken);

            // Each missing value adds its own decimal digit: access token 1, refresh token 10,
            // device secret 100, cookies 1000. For example, a missing refresh token and missing
            // cookies give 1010 with the message " & refresh_token & cookies".
            long errorCode = 0L;
            String attributeError = "";
            if(emptyAccess) {
                attributeError = "access_token";
                errorCode += 1L;
            }

            if(emptyRefresh) {
                attributeError += " & refresh_token";
                errorCode += 10L;
            }

            if(emptySecret) {
                attributeError += " & device_secret";
                errorCode += 100L;
            }

            if(emptyCookies) {
                attributeError += " & cookies";
                errorCode += 1000L;
            }

            // A missing ID token also fails, but it adds no digit and no name, so the code can be
            // 0 with an empty message.
            if(emptyAccess || emptyCookies || emptyRefresh || emptySecret || emptyIdToken) {
                HashMap map = new HashMap();
                map.put("error_code", String.valueOf(errorCode));
                map.put("p_e_msg", attributeError);
                AnalyticsTracker.getInstance();
                AnalyticsTracker.logEventWithParams("asdk_to_phnx_sso_server_response_error", map);
                listener.onFailure(-21);
            } else {
                listener.onSuccess(tokenResponse);
            }
        } catch(JSONException e) {
            AnalyticsTracker.getInstance();
            AnalyticsTracker.logErrorEvent(2, "asdk_to_phnx_sso_server_response_error",
                    "response_parse_failure: " + e.getMessage());
            listener.onFailure(-21);
        }
    }

    @Override
    public void onFailure(int errCode, HttpConnectionException httpEx) {
        AuthHelper.handleRefreshError(errCode, httpEx, listener);
    }

}
