/*
 * Handles the result of the client-credentials token request. An error is reported to the listener
 * as code 9001 with a SignInException. A successful response is copied into the AuthSession, then
 * the session data is encrypted with the DCR key and saved under "app_instance" before the
 * listener gets -1. A call with neither a response nor an error reports 9001 with error 11. Each
 * outcome also logs a create-app-instance analytics event.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

/**
 * Callback triggered on completed client credentials request (post auth token exchange).
 */
public final class ClientCredentialsCallback implements AuthorizationService.TokenResponseCallback {

    public final AuthHelper.SignInCallback listener;
    public final AuthSession session;

    public ClientCredentialsCallback(AuthHelper.SignInCallback listener, AuthSession authSession) {
        this.listener = listener;
        this.session = authSession;
    }

    @Override
    public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException ex) {
        AuthHelper.SignInCallback listener = this.listener;
        // The exception is checked first, so it wins even if a token response is also present.
        if (ex != null) {
            GlobalUtils.Log.e("AuthHelper", "performTokenRequest: Error code: " + ex.code + " Error message: " + ex.errorDescription);
            SignInException signInException = new SignInException(ex.code, ex.errorDescription, true);
            AnalyticsTracker.getInstance().logMessageEvent("phnx_create_app_instance_failure", "Token Exchange Failure");

            listener.onComplete(9001, null, signInException);
        } else if (tokenResponse != null) {
            String refreshToken = tokenResponse.refreshToken;
            // device_secret and cookies come from the response's additional parameters and are
            // stored as returned, including when absent.
            String deviceSecret = tokenResponse.additionalParameters.get("device_secret");
            String cookies = tokenResponse.additionalParameters.get("cookies");
            AuthSession session = this.session;

            session.putValue("refresh_token", refreshToken);
            session.putValue("device_secret", deviceSecret);
            session.putValue("access_token", tokenResponse.accessToken);
            session.putValue("id_token", tokenResponse.idToken);
            // The expiry time is null when the server omits expires_in; the expiry values are then not stored.
            if (tokenResponse.accessTokenExpirationTime != null) {
                String expiryTime = tokenResponse.accessTokenExpirationTime.toString();
                // Both an epoch form derived by AccountUtils and the raw expiry string are kept.
                session.putValue("cred_expiry_epoch", AccountUtils.getExpiryTimeInEpoch(expiryTime));
                session.putValue("credentials_expiry_time_duration", expiryTime);
            }
            session.putValue("app_cookies", cookies);
            Context context = session.context;
            // Runs after all putValue calls so the saved, encrypted snapshot includes every value
            // just set.
            Utils.SharedPreferenceUtils.putStringToPhoenixSharedPreference(context, "app_instance",
                    EncryptionService.INSTANCE.encryptStringWithDCRKey(context, session.sessionData.toString()));
            AnalyticsTracker.getInstance();
            AnalyticsTracker.logEventWithParams("phnx_create_app_instance_success", null);
            // -1 is the success code passed to the sign-in listener here.
            listener.onComplete(-1, null, null);
        } else {
            GlobalUtils.Log.e("AuthHelper", "App Instance account performTokenRequest error: AuthorizationException and TokenResponse are null");
            SignInException ex2 = new SignInException(11, "App Instance account performTokenRequest error: AuthorizationException and TokenResponse are null", false);
            AnalyticsTracker.getInstance().logMessageEvent("phnx_create_app_instance_failure", "Invalid Token Response");
            listener.onComplete(9001, null, ex2);
        }

    }

}
