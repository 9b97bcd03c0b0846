/*
 * Passes the success or the error code of a disassociate-notification task unchanged to an
 * OnDisassociateCompleteListener. The callback must not be null, since it is called without a
 * check.
 */
package com.quatador.mobile.platform.phoenix.core;

public final class DisassociateListenerAdapter implements DisassociateNotificationAsyncTask.OnDisassociateNotificationListener {
    final public OnDisassociateCompleteListener callback;

    public DisassociateListenerAdapter(OnDisassociateCompleteListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        callback.onSuccess();
    }

    @Override
    public final void onError(int errorCode) {
        callback.onError(errorCode);
    }
}
