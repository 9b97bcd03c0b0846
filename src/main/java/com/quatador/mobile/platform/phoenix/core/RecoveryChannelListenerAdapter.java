/*
 * Lets callers start the add-recovery-channel task without handling its result. A null callback is
 * accepted, and each result is then dropped.
 */
package com.quatador.mobile.platform.phoenix.core;

// Forwards add recovery channel results to an optional OnAddRecoveryChannel callback.
public final class RecoveryChannelListenerAdapter implements AddRecoveryChannelAsyncTask.AddRecoveryChannelResponseListener {
    public final OnAddRecoveryChannel callback;

    public RecoveryChannelListenerAdapter(OnAddRecoveryChannel callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        if(callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public final void onFailure(int errorCode) {
        // The failure code is passed on unchanged, with onFailure becoming onError.
        if(callback != null) {
            callback.onError(errorCode);
        }
    }
}
