package com.quatador.mobile.platform.phoenix.core

import android.content.Context

/**
 * Hands out the auth configuration of an account provider. The app signs in through one identity
 * provider, so every provider name (account type, provider id) gets the app's own [AuthConfig].
 */
object AccountConnectors {

    @JvmStatic
    fun obtainAccountProvider(context: Context, providerName: String?): AuthConfig = AuthConfig(context)
}
