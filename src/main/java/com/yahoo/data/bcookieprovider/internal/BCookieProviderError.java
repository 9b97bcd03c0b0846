package com.yahoo.data.bcookieprovider.internal;

/**
 * Integer error codes reported to callbacks; callbacks treat 0 as success, so no constant here may
 * be 0.
 */
public interface BCookieProviderError {
    public static final int INVALID_AOCOOKIE = 3;
    public static final int INVALID_BCOOKIE = 4;
    /**
     * error when AO / OOC is used for getBcookie
     * and bcookie does not match with bcookie associated with user identifier value
     */
    public static final int BCOOKIE_NOT_MATCH = 5;
    public static final int INVALID_OOCCOOKIE = 6;
}
