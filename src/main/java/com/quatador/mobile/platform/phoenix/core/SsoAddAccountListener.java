/*
 * Finishes adding an account by SSO once a token request resolves. On success it marks the
 * account's device session valid, passes the tokens plus cookies, device secret, expiry and a flow
 * tag to AuthManager.addAccount, and then tells the AsdkSsoCallback. On failure the code goes to
 * account.notifyRefreshError with the same callback.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;

public final class SsoAddAccountListener implements AuthHelper.GetTokenAPIResponseListener {
    public final Account account;
    public final Context context;
    public final AsdkSsoCallback callback;

    public SsoAddAccountListener(Account account, Context context, AsdkSsoCallback callback) {
        this.account = account;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(@NonNull TokenResponse2 tokenResponse) {
        // Set before addAccount so that the account already shows a valid session when the
        // callback runs.
        account.setDeviceSessionValid(true);
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("cookies", tokenResponse.cookies);
        extras.put("device_secret", tokenResponse.deviceSecret);
        extras.put("expires_in", tokenResponse.expiresIn);
        extras.put("add_account_flow", "add_account_by_sso");
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        authManager.addAccount(tokenResponse.idToken, tokenResponse.accessToken, tokenResponse.refreshToken, extras);
        // Runs only after addAccount returns; an exception there skips the callback.
        callback.onSuccess();
    }

    @Override
    public final void onFailure(int errorCode) {
        account.notifyRefreshError(errorCode, callback, true);
    }
}
