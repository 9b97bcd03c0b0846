/*
 * Turns the internal account-enable outcome into calls on the public listener, logging an
 * analytics event on every path. Success passes straight through, and a failure becomes error code
 * -24 for a network error or -50 for any other error.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;

/**
 * Adapts {@link AccountEnableListener} to {@link InternalAccountEnableListener}.
 */
public final class AccountEnableListenerAdapter implements InternalAccountEnableListener {
    public final AccountEnableListener listener;

    public AccountEnableListenerAdapter(@NonNull AccountEnableListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess() {
        AnalyticsTracker.getInstance().logEvent("phnx_enable_account_success", null);
        listener.onSuccess();
    }

    @Override
    public final void onFailure(@NonNull AccountEnableError error) {
        if (error == AccountEnableError.NETWORK_ERROR) {
            AnalyticsTracker.getInstance().logErrorCode(-24,
                    "phnx_enable_account_fail", "Network error during account enable");
            listener.onError(-24);
        } else {
            // Every AccountEnableError other than NETWORK_ERROR lands here and is reported as -50.
            AnalyticsTracker.getInstance().logErrorCode(-50,
                    "phnx_enable_account_fail", "General error during account enable");
            listener.onError(-50);
        }
    }
}
