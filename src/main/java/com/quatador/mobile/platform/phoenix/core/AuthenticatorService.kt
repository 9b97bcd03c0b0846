/*
 * Creates its Authenticator from the running service instance, which is passed as the Context.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Service

open class AuthenticatorService : BaseAuthenticatorService<Authenticator>() {
    override fun getAuthenticator(service: Service): Authenticator = Authenticator(service)
}
