package com.quatador.mobile.platform.phoenix.core;

/**
 * Told when an account sign-out (IAccount.revoke) finishes. When the revoke needs the user's
 * confirmation, onUserConfirmationRequired gets the runnable that goes on without it.
 */
public interface AccountRevokeListener {
    void onComplete();

    void onUserConfirmationRequired(Runnable proceedWithoutUserConfirmation);
}
