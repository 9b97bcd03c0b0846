/*
 * Callback for enabling an account: success, or failure tagged as network or general error.
 */
package com.quatador.mobile.platform.phoenix.core

interface InternalAccountEnableListener {
    fun onSuccess()

    fun onFailure(error: AccountEnableError)

    enum class AccountEnableError {
        NETWORK_ERROR, GENERAL_ERROR
    }
}
