package com.yahoo.mobile.client.android.abu.common.network

/**
 * An object responsible for providing a host URL of IM API gateway.
 */
object ImApiHostProvider : AbstractSuperApiHostProvider() {

    enum class Host(val host: String) {
        Production("https://im-api.example")
    }

    /**
     * Production is the only host, so this always returns the same URL regardless of build or
     * environment.
     */
    override val apiHost: String get() {
        return Host.Production.host
    }
}
