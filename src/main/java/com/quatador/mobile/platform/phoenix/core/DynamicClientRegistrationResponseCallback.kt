/*
 * Receives the registration task's result, either success or error.
 */
package com.quatador.mobile.platform.phoenix.core

interface DynamicClientRegistrationResponseCallback {
    fun onError()
    fun onSuccess()
}
