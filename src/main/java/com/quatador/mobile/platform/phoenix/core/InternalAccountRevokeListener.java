/*
 * Revoke callback with two outcomes: onComplete, or onUserConfirmationRequired carrying a Runnable
 * named finishRevoke.
 */
package com.quatador.mobile.platform.phoenix.core;

public interface InternalAccountRevokeListener {
    void onComplete();
    void onUserConfirmationRequired(Runnable finishRevoke);
}
