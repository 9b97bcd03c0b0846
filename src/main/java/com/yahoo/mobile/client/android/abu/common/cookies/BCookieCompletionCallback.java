package com.yahoo.mobile.client.android.abu.common.cookies;

import com.yahoo.data.bcookieprovider.BCookieProvider;

/**
 * Reports the result of setting the Y and T cookies to the B cookie provider.
 */
public final class BCookieCompletionCallback implements BCookieProvider.CompletionCallback {

    public final boolean isLogin;
    public final Runnable onComplete;

    /**
     * Holds the completion runnable that clears the processing flag, plus whether this was a
     * login, for logging.
     */
    public BCookieCompletionCallback(Runnable onComplete, boolean isLogin) {
        this.isLogin = isLogin;
        this.onComplete = onComplete;
    }

    @Override
    public final void onCompleted(int error, BCookieProvider bcp) {
        // The error code is only logged; onComplete runs on success and on failure alike.
        OathCookieManager.logYtCookieResult(isLogin, onComplete, error, bcp);
    }
}
