/*
 * Finishes a token revoke by removing the account on this device. It removes the system account,
 * clears the account's privacy data when it has a GUID, saves the cached account list again and
 * tells the revoke listener it is complete. Success and every error except PRECONDITION_REQUIRED
 * do this straight away, so a failed revoke still removes the account locally.
 * PRECONDITION_REQUIRED wraps the same steps in a runnable and hands it to the listener, which
 * decides whether they run.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import com.quatador.mobile.privacy.PrivacyTrapsManager;

/**
 * Removes the account once the token revoke finishes. When the revoke needs a precondition,
 * the listener is asked for user confirmation first.
 */
public final class AccountRevokeResponseHandler implements AuthHelper.RevokeTokenResponseListener {

    public final Account account;
    public final InternalAccountRevokeListener revokeListener;
    public final Context context;

    public AccountRevokeResponseHandler(Account account,
                                 InternalAccountRevokeListener revokeListener,
                                 Context context) {
        this.account = account;
        this.revokeListener = revokeListener;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        // The GUID is read before the removal, so it is still at hand afterwards for clearing
        // privacy data.
        String guid = account.getGUID();

        account.accountManager.removeAccountExplicitly(account.androidAccount);
        Context ctx = context;
        if (guid != null) {
            PrivacyTrapsManager.with(ctx).clearPrivacyDataForGuid(guid);
        }
        // Update the cached account list
        ((AuthManager)AuthManager.getInstance(context)).saveCachedAccountsList();
        // The listener is called last, after the cached list reflects the removal.
        revokeListener.onComplete();
    }

    @Override
    public final void onError2(AuthHelper.RevokeTokenResponseListener.RevokeTokenError error) {
        if (error == AuthHelper.RevokeTokenResponseListener.RevokeTokenError.PRECONDITION_REQUIRED) {
            final Account account = this.account;
            final Context context = this.context;
            final InternalAccountRevokeListener revokeListener = this.revokeListener;

            // Final local copies of the fields let the deferred steps use the same account,
            // context and listener whenever the listener runs them.
            Runnable proceedWithoutUserConfirmation = () -> {
                String guid = account.getGUID();
                account.accountManager.removeAccountExplicitly(account.androidAccount);

                Context ctx = context;
                if (guid != null) {
                    PrivacyTrapsManager.with(ctx).clearPrivacyDataForGuid(guid);
                }
                // Update the cached account list
                ((AuthManager)AuthManager.getInstance(context)).saveCachedAccountsList();

                revokeListener.onComplete();
            };

            // Nothing is removed unless the listener runs this runnable.
            // AccountRevokeListenerAdapter ignores it, while the SSO callbacks run it at once.
            revokeListener.onUserConfirmationRequired(proceedWithoutUserConfirmation);
        } else {
            String guid = account.getGUID();
            account.accountManager.removeAccountExplicitly(account.androidAccount);

            Context ctx = context;
            if (guid != null) {
                PrivacyTrapsManager.with(ctx).clearPrivacyDataForGuid(guid);
            }
            // Update the cached account list
            ((AuthManager)AuthManager.getInstance(context)).saveCachedAccountsList();
            revokeListener.onComplete();
        }
    }
}
