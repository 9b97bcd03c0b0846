package com.quatador.mobile.platform.phoenix.core

/**
 * This interface can be used as a callback from the library after adding a recovery channel is completed.
 * */
interface OnAddRecoveryChannel {
    /**
     * To be implemented by the caller, this is invoked when the operation fails.
     * @param errorId the error identifier
     */
    fun onError(errorId: Int)

    /**
     * To be implemented by the caller, this is invoked when the operation returns success.
     */
    fun onSuccess()
}
