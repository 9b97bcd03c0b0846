/*
 * Authenticator whose getSignInBuilder returns a new Auth.SignIn on each call.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context

class Authenticator(context: Context) : BaseAuthenticator(context) {

    override fun getSignInBuilder(): Auth.SignIn = Auth.SignIn()
}
