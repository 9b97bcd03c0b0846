/*
 * Completion callback for cookie provider calls that does nothing with the error code or provider
 * it receives.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.data.bcookieprovider.BCookieProvider;

/**
 * A callback that ignores the result
 */
public final class EmptyCookieCallback implements BCookieProvider.CompletionCallback {
    @Override
    public final void onCompleted(int errorCode, BCookieProvider provider) {

    }
}
