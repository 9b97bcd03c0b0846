/*
 * Routes AppAuth's reply to the code exchange to one of three outcomes: an error, a token
 * response, or neither. Only a token response continues the sign-in, and its completion is then
 * reported by IdentityCredentialsListener rather than here.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

/**
 * The answer to the authorization code exchange: the refresh token and device secret are
 * exchanged for the device's credentials, and any error ends the sign-in with code 9001.
 */
public final class CodeExchangeTokenCallback implements AuthorizationService.TokenResponseCallback {
    private final AuthHelper authHelper;
    private final AuthHelper.SignInCallback callback;
    private final Context context;

    public CodeExchangeTokenCallback(AuthHelper authHelper, AuthHelper.SignInCallback callback, Context context) {
        this.authHelper = authHelper;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException exception) {
        // The exception is checked first, so a reply carrying both an exception and a response
        // counts as an error.
        if (exception != null) {
            GlobalUtils.Log.e("AuthHelper", "performTokenRequest: Error code: " + exception.code + " Error message: " + exception.errorDescription);
            // AppAuth's own code and description are passed on; this path sets the SignInException
            // flag to true, while the both-null case below uses code 11 and false.
            callback.onComplete(9001, null, new SignInException(exception.code, exception.errorDescription, true));
        } else if (tokenResponse != null) {
            // The listener also receives the original token response, alongside the device
            // credentials it will get.
            AuthHelper.exchangeDeviceToken(
                    context,
                    tokenResponse.refreshToken,
                    tokenResponse.additionalParameters.get("device_secret"),
                    null,
                    new AuthConfig(context),
                    new IdentityCredentialsListener(authHelper, context, tokenResponse, callback));
        } else {
            GlobalUtils.Log.e("AuthHelper", "performTokenRequest error: AuthorizationException and TokenResponse are null");
            callback.onComplete(9001, null, new SignInException(11,
                    "performTokenRequest error: AuthorizationException and TokenResponse are null", false));
        }
    }
}
