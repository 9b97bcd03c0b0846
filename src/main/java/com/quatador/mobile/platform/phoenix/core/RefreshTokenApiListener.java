/*
 * Handles the app token refresh response. Success stores the refresh time and tokens, marks the
 * session valid, shares a non-empty device secret and notifies waiters. Error -21 falls back to
 * refreshIdentityCredentials with retry true; any other error fails the refresh without retry.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public final class RefreshTokenApiListener implements AuthHelper.GetTokenAPIResponseListener {
    public final Account account;
    public final Context context;
    public final String source;

    public RefreshTokenApiListener(Context context, Account account, String source) {
        this.account = account;
        this.context = context;
        this.source = source;
    }

    @Override
    public void onFailure(int errorCode) {
        if (errorCode == -21) {
            OnRefreshTokenResponse listener = new OnRefreshTokenResponse() {
                @Override
                public void onSuccess() {
                    account.onRefreshSucceeded(source);
                }

                @Override
                public void onError(int errorCode) {
                    // retry true means a failure here, unless it is -24 or -25, also invalidates
                    // the device session.
                    account.onRefreshFailed(errorCode, source, true);
                }
            };
            account.refreshIdentityCredentials(context, listener, true);
        } else {
            account.onRefreshFailed(errorCode, source, false);
        }
    }

    @Override
    public void onSuccess(@NonNull TokenResponse2 tokenResponse) {
        AuthManager authManager = ((AuthManager) AuthManager.getInstance(context));

        account.setDeviceSessionValid(true);

        // This millisecond timestamp is what refreshWithSource uses for its short-cut window.
        long currentTimeInMilliSeconds = System.currentTimeMillis();
        account.setUserData("account_app_token_last_success_refresh_timestamp",
                String.valueOf(currentTimeInMilliSeconds));

        account.saveTokenResponse(tokenResponse);

        if (!TextUtils.isEmpty(tokenResponse.deviceSecret)) {
            authManager.setDeviceSecretForAllAccounts(tokenResponse.deviceSecret);
        }
        account.onRefreshSucceeded(source);
    }
}
