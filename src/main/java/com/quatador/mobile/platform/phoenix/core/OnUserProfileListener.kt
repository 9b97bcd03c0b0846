package com.quatador.mobile.platform.phoenix.core

/**
 * This interface can be used as a callback from the library once a user profile operation is complete.
 * */
interface OnUserProfileListener {
    /**
     * To be implemented by the caller, this is invoked when the operation succeeds
     */
    fun onSuccess()

    /**
     * To be implemented by the caller, this is invoked when the operation fails.
     * @param errorCode the error code indicating the failure reason.
     * @param errorMessage optional message to be shown to the user
     */
    fun onError(errorCode: Int, errorMessage: String?)
}
