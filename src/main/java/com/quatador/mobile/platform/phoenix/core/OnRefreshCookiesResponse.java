/*
 * Deprecated name for OnRefreshTokenResponse. It adds no members of its own.
 */
package com.quatador.mobile.platform.phoenix.core;

@Deprecated
public interface OnRefreshCookiesResponse extends OnRefreshTokenResponse {

}
