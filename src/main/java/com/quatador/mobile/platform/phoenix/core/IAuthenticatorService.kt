/*
 * Lets a Service obtain its authenticator, typed to a BaseAuthenticator subclass.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Service

interface IAuthenticatorService<T : BaseAuthenticator> {
    fun getAuthenticator(service: Service): T
}
