/*
 * Handles the result of a single-sign-on token refresh for an ASDK account. Every outcome opens
 * completion and sets ssoManager.ssoPendingTokenRefresh. The flag is true only when the refresh
 * succeeded and the account is not marked disabled, and false otherwise. A disabled account is
 * first disabled for this app, and completion then waits for the revoke listener.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.ConditionVariable;
import android.text.TextUtils;

/**
 * {@link OnRefreshTokenResponse} implementation that handles ASDK account.
 */
public final class AsdkSsoCallback implements OnRefreshTokenResponse {

    public final SSOManager ssoManager;
    public final IAccount account;
    public final Context context;
    public final ConditionVariable completion;

    public AsdkSsoCallback(SSOManager ssoManager, AnalyticsTracker analyticsTracker, IAccount account, Context context, ConditionVariable completion) {
        this.ssoManager = ssoManager;
        this.account = account;
        this.context = context;
        this.completion = completion;
    }

    @Override
    public final void onSuccess() {
        AnalyticsTracker.logEventWithParams("asdk_to_phnx_sso_success", null);
        Account acc = (Account)account;
        // Only a non-empty value that parseBoolean reads as false marks the account disabled. A
        // missing flag keeps it enabled, while values such as "FALSE" or "no" both disable it.
        String accountEnabled = acc.getUserData(Account.enabledKey);
        // Disable the account for this app if it was marked as disabled
        if (!TextUtils.isEmpty(accountEnabled) && !Boolean.parseBoolean(accountEnabled)) {
            AnalyticsTracker.logEventWithParams("asdk_to_phnx_sso_disable", null);
            InternalAccountRevokeListener revokeListener = new InternalAccountRevokeListener() {
                @Override
                public void onUserConfirmationRequired(Runnable proceedWithoutUserConfirmation) {
                    // The removal runs at once without asking anyone, so the account is gone
                    // before the waiter is released.
                    proceedWithoutUserConfirmation.run();
                    completion.open();
                    ssoManager.ssoPendingTokenRefresh = false;
                }

                @Override
                public void onComplete() {
                    completion.open();
                    ssoManager.ssoPendingTokenRefresh = false;
                }
            };
            // completion stays closed until one of the revoke listener's methods fires.
            acc.disableForApp(context, revokeListener, true);
        } else {
            completion.open();
            ssoManager.ssoPendingTokenRefresh = true;
        }
    }

    @Override
    public final void onError(int errorCode) {
        AnalyticsTracker.logErrorCode(errorCode, "asdk_to_phnx_sso_failure",null);
        completion.open();
        ssoManager.ssoPendingTokenRefresh = false;
    }
}
