/*
 * Wakes a thread blocked on a ConditionVariable once a cookie refresh ends; success and error both
 * open it, so the waiter resumes either way.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.os.ConditionVariable;

public final class CookieRefreshWaiter implements OnRefreshCookiesResponse {
    public final ConditionVariable signal;

    public CookieRefreshWaiter(ConditionVariable signal) {
        this.signal = signal;
    }

    @Override
    public final void onSuccess() {
        signal.open();
    }

    @Override
    public final void onError(int errorCode) {
         signal.open();
    }
}
