package com.yahoo.mobile.client.android.abu.common.network

/**
 * A singleton instance responsible for providing a host URL of SuperApi gateway.
 */
object SuperApiHostProvider : AbstractSuperApiHostProvider() {

    enum class Host(val host: String) {
        Production("https://super-api.example")
    }

    /**
     * Production is the only host, so the SuperApi gateway URL is fixed and the same on every
     * call.
     */
    override val apiHost: String get() {
        return Host.Production.host
    }
}
