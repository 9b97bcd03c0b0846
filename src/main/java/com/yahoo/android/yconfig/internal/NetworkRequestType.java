/*
 * The kinds of config network request. Each value carries the string returned by toString; for
 * example FORCE_REFRESH prints as forceRefresh.
 */
package com.yahoo.android.yconfig.internal;

import androidx.annotation.NonNull;

public enum NetworkRequestType {
    SETUP("setup"),
    FORCE_REFRESH("forceRefresh"),
    CAUTIOUSLY_FORCE_REFRESH("cautiouslyForceRefresh"),
    MAIL_FORCE_REFRESH("mailForceRefresh"),
    SETUP_FIRST_LAUNCH("setupFirstLaunch");

    private final String requestType;

    NetworkRequestType(final String requestType) {
        this.requestType = requestType;
    }

    @Override
    @NonNull
    public String toString() {
        return requestType;
    }
}
