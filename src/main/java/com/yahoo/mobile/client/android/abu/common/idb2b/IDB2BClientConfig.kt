package com.yahoo.mobile.client.android.abu.common.idb2b

/**
 * Defines the [clientId], [scope], [redirectUri], [realm], and if the client [isDebug].
 */
abstract class IDB2BClientConfig {
    /**
     * All fields must be supplied by each concrete configuration.
     */
    abstract val clientId: String
    abstract val scope: String
    abstract val redirectUri: String
    abstract val realm: String
    abstract val isDebug: Boolean
}
