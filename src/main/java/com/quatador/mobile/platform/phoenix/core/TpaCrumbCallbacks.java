/*
 * Logs a failed crumb fetch with its error details and passes the same code to the caller's
 * onError. The analytics argument is not used.
 */
package com.quatador.mobile.platform.phoenix.core;

public final class TpaCrumbCallbacks {

    public final OnFetchTpaCrumbResponse callback;

    public TpaCrumbCallbacks(PhoenixAnalytics analytics, OnFetchTpaCrumbResponse callback) {
        this.callback = callback;
    }

    public final void notifyFailure(int requestErrorCode) {
        PhoenixAnalytics.logEventWithParams("phnx_fetch_tpa_crumb_failure",
                ErrorInfoUtils.addErrorDetails(null, requestErrorCode));
        callback.onError(requestErrorCode);
    }
}
