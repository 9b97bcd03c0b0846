package com.quatador.mobile.platform.phoenix.core;

import android.os.ConditionVariable;

/**
 * An {@link OnRefreshTokenResponse} that stores a result code and opens the given {@link ConditionVariable}.
 */
public final class RefreshTokenWaiter implements OnRefreshTokenResponse {

    /**
     * A one-element array written by the callbacks. The caller reads it after the condition opens.
     */
    public final int[] results; // use array to pass error back by reference
    public final AccountNetworkRequest.ErrorCodeProvider errorCodeProvider;
    public final ConditionVariable condition;
    public final int defaultErrorCode;

    public RefreshTokenWaiter(int[] results, AccountNetworkRequest.ErrorCodeProvider errorCodeProvider, ConditionVariable condition, int defaultErrorCode) {
        this.results = results;
        this.errorCodeProvider = errorCodeProvider;
        this.condition = condition;
        this.defaultErrorCode = defaultErrorCode;
    }

    @Override
    public final void onSuccess() {
        // On success the result comes from the provider, which may still report an error.
        this.results[0] = errorCodeProvider.getErrorCode();
        condition.open();
    }

    @Override
    public final void onError(int error) {
        // On any error, defaultErrorCode is stored and the given error value is ignored.
        this.results[0] = defaultErrorCode;
        condition.open();
    }
}
