package com.quatador.mobile.platform.phoenix.core

/**
 * This interface can be used as a callback from the library after a disassociation is complete.
 * */
interface OnDisassociateCompleteListener {
    /**
     * To be implemented by the caller, this is invoked when the disassociation is complete successfully.
     */
    fun onSuccess()

    /**
     * To be implemented by the caller, this is invoked when the disassociation fails.
     * @param errorCode the error code indicating the failure reason.
     */
    fun onError(errorCode: Int)
}
