/*
 * Forwards revoke completion from the internal listener interface to the public one, and drops
 * requests for user confirmation.
 */
package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;

/**
 * Adapts {@link AccountRevokeListener} to {@link InternalAccountRevokeListener}.
 */
public final class AccountRevokeListenerAdapter implements InternalAccountRevokeListener {
    public final AccountRevokeListener listener;

    public AccountRevokeListenerAdapter(@NonNull AccountRevokeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onComplete() {
        listener.onComplete();
    }

    /**
     * The runnable is never run here, so on that path the removal it carries does not happen and
     * onComplete is not called.
     */
    @Override
    public final void onUserConfirmationRequired(Runnable proceedWithoutUserConfirmation) {
        // Confirmation requests are ignored here
    }
}
