/*
 * Token callback whose success returns no value. Failures go to onError.
 */
package com.quatador.mobile.platform.phoenix.core;

public interface OnRefreshTokenResponse extends OnBaseTokenResponse {
    void onSuccess();
}
