/*
 * Handles the token refresh result for single sign-on between accounts of this kind, or for an
 * account recovery when isRecovery is set. isRecovery only chooses which analytics events are
 * logged. Every outcome opens completion and sets ssoManager.ssoPendingTokenRefresh, and the flag
 * is true only after a successful refresh of an account not marked disabled. A disabled account is
 * disabled for this app, with completion left to the revoke listener.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.ConditionVariable;
import android.text.TextUtils;

/**
 * {@link OnRefreshTokenResponse} implementation that handles Phoenix account.
 */
public final class PhoenixSsoCallback implements OnRefreshTokenResponse {

    public final SSOManager ssoManager;
    public final boolean isRecovery;
    public final IAccount account;
    public final Context context;
    public final ConditionVariable completion;

    public PhoenixSsoCallback(SSOManager ssoManager, boolean isRecovery, AnalyticsTracker analyticsTracker,
                              IAccount account, Context context, ConditionVariable completion) {
        this.ssoManager = ssoManager;
        this.isRecovery = isRecovery;
        this.account = account;
        this.context = context;
        this.completion = completion;
    }

    @Override
    public final void onError(int errorCode) {
        if (isRecovery) {
            AnalyticsTracker.logErrorCode(errorCode, "phnx_authenticator_recovery_fail", null);
        } else {
            AnalyticsTracker.logErrorCode(errorCode, "phnx_to_phnx_sso_failure", null);
        }
        completion.open();
        ssoManager.ssoPendingTokenRefresh = false;
    }

    @Override
    public final void onSuccess() {
        if (isRecovery) {
            AnalyticsTracker.logEventWithParams("phnx_authenticator_recovery_success", null);
        } else {
            AnalyticsTracker.logEventWithParams("phnx_to_phnx_sso_success", null);
        }
        Account acc = (Account) account;
        // Only a non-empty value other than "true", ignoring case, marks the account disabled. A
        // missing flag therefore leaves the refresh pending.
        String accountEnabled = acc.getUserData(Account.enabledKey);
        // Disable the account for this app if it was marked as disabled
        if (!TextUtils.isEmpty(accountEnabled) && !Boolean.parseBoolean(accountEnabled)) {
            AnalyticsTracker.logEventWithParams("phnx_to_phnx_sso_disable", null);
            // Both listener methods end the same way, so whichever one the revoke calls, the
            // waiter is released with no refresh pending.
            InternalAccountRevokeListener revokeListener = new InternalAccountRevokeListener() {
                @Override
                public void onUserConfirmationRequired(Runnable proceedWithoutUserConfirmation) {
                    // The confirmation step is skipped: the deferred removal runs right away,
                    // before completion opens.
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
            acc.disableForApp(context, revokeListener, true);
        } else {
            // SSO success and account is enabled when token is refreshed
            completion.open();
            ssoManager.ssoPendingTokenRefresh = true;
        }
    }
}
