package com.quatador.mobile.platform.phoenix.core;

/**
 * Errors of account operations beyond the token errors of OnBaseTokenResponse.
 */
public final class AuthError {
    /**
     * The account's device session was revoked (signed out elsewhere): the user has to sign in
     * again, as for REAUTHORIZE_USER.
     */
    public static final int ACCT_REVOKED = OnBaseTokenResponse.REAUTHORIZE_USER;

    private AuthError() {
    }
}
