package com.quatador.mobile.platform.phoenix.core

/**
 * Callback to indicate if entire account is enabled successfully.
 */
interface AccountEnableListener: OnBaseTokenResponse {
    /**
     * Calls after enable account successfully.
     */
    fun onSuccess()
}
