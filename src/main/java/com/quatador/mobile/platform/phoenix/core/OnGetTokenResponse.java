package com.quatador.mobile.platform.phoenix.core;

/**
 * Interface for getting token for a valid account.
 */
public interface OnGetTokenResponse extends OnBaseTokenResponse {
    /**
     * Called with the token on success.
     */
    void onTokenReceived(String token);
}
