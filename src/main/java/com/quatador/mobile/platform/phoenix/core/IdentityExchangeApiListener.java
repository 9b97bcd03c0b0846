/*
 * Handles the response of an identity credential exchange. On success it saves the identity
 * credentials, copies the device secret to all accounts, clears the exchange flag and notifies
 * every queued exchange listener. Failures end the exchange through notifyExchangeError, except
 * one case that retries.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

public final class IdentityExchangeApiListener implements AuthHelper.GetTokenAPIResponseListener {
    public final Account account;
    public final Context context;
    public final boolean retryOnFailure;

    public IdentityExchangeApiListener(Account account, Context context, PhoenixAnalytics analytics, boolean retryOnFailure) {
        this.account = account;
        this.context = context;
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public void onFailure(int errorCode) {
        // Only a retry-enabled exchange that fails with -21 gets a second chance. It refreshes
        // identity credentials with retry false, and IdentityExchangeRetryListener then either
        // repeats the exchange or reports the original error.
        if (retryOnFailure) {
            if (errorCode == -21) {
                OnRefreshTokenResponse listener = new IdentityExchangeRetryListener(this, errorCode);
                account.refreshIdentityCredentials(context, listener, false);
            } else {
                account.notifyExchangeError(errorCode);
            }
        } else {
            account.notifyExchangeError(errorCode);
        }
    }

    @Override
    public void onSuccess(@NonNull TokenResponse2 tokenResponse) {
        AuthManager authManager = ((AuthManager) AuthManager.getInstance(context));

        // The flag is cleared before the queue is drained, and the queue is emptied under its lock
        // so each listener fires once.
        account.exchangeInProgress.set(false);
        PhoenixAnalytics.logEventWithParams("phnx_exchange_identity_credentials_success", null);
        account.saveIdentityCredentials(tokenResponse);
        authManager.setDeviceSecretForAllAccounts(tokenResponse.deviceSecret);
        synchronized (account.exchangeListeners) {
            for (OnRefreshTokenResponse l : account.exchangeListeners) {
                l.onSuccess();
            }
            account.exchangeListeners.clear();
        }
    }
}
