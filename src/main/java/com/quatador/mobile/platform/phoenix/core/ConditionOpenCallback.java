/*
 * Releases a thread waiting on the given ConditionVariable when a token refresh finishes. Success
 * and error are treated alike, and no error code is passed on.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.os.ConditionVariable;

/**
 * {@link OnRefreshTokenResponse} implementation that unblocks condition variable.
 */
public final class ConditionOpenCallback implements OnRefreshTokenResponse {

    public final ConditionVariable completion;

    public ConditionOpenCallback(ConditionVariable completion) {
        this.completion = completion;
    }

    @Override
    public final void onSuccess() {
        completion.open();
    }

    @Override
    public final void onError(int errorCode) {
        completion.open();
    }
}
