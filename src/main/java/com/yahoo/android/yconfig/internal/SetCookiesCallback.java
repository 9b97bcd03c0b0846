/*
 * Completion callback for setting cookies that only logs a debug line when the status code is not
 * zero.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.mobile.client.share.logging.Log;

public final class SetCookiesCallback implements BCookieProvider.CompletionCallback {
    @Override
    public final void onCompleted(int statusCode, BCookieProvider bCookieProvider) {
        if (statusCode != 0) {
            Log.d("YCONFIG", "Failed to set cookies in BCP.");
        }
    }
}
