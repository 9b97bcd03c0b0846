/*
 * Passes a failure code and an optional HttpConnectionException to a CrumbResponseListener. Of its
 * constructor arguments it keeps only the callback and the headers. The callback must be non-null,
 * since both branches call it.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import java.util.Map;

public final class ErrorNotifier {
    public final CrumbResponseListener callback;
    public final Map headers;

    public ErrorNotifier(Context context, Account account, CrumbResponseListener callback, String url, Map headers) {
        this.callback = callback;
        this.headers = headers;
    }

    public final void notifyError(int errCode, HttpConnectionException httpEx) {
        if(httpEx != null) {
            httpEx.getRespCode();
            callback.onFailure(errCode, httpEx);
        } else {
            callback.onFailure(errCode, null);
        }
    }
}
