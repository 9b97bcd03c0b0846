package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid

import android.net.Uri
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util.requireConfigUri
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util.requireConfigWebUri

/**
 * The client's OpenID settings: client id, redirect and discovery URIs, optional scope and realm,
 * and the debug flag. Built through [Builder], which validates the URIs.
 */
class Configuration private constructor(
    val clientId: String,
    val redirectUri: Uri,
    val discoveryUri: Uri,
    val scope: String?,
    val realm: String?,
    val debug: Boolean
) {
    /**
     * Identifies these settings; a stored auth state made under another hash is discarded.
     */
    val configurationHash: String
        get() = listOf(clientId, redirectUri, discoveryUri, scope, realm, debug)
            .joinToString("\n")
            .hashCode()
            .toString()

    class Builder {
        private var clientId: String? = null
        private var redirectUri: String? = null
        private var discoveryUri: String? = null
        private var scope: String? = null
        private var realm: String? = null
        private var debug = false

        fun setClientId(clientId: String) = apply { this.clientId = clientId }

        fun setRedirectUri(redirectUri: String) = apply { this.redirectUri = redirectUri }

        fun setDiscoveryUri(discoveryUri: String) = apply { this.discoveryUri = discoveryUri }

        fun setScope(scope: String?) = apply { this.scope = scope }

        fun setRealm(realm: String?) = apply { this.realm = realm }

        fun setDebugMode(debug: Boolean) = apply { this.debug = debug }

        /**
         * Throws IllegalArgumentException when the client id is missing or a URI is invalid; the
         * redirect URI may use the app's own scheme, the discovery URI must be http or https.
         */
        fun build(): Configuration {
            val id = requireNotNull(clientId) { "clientId is required but not specified in the configuration" }
            return Configuration(
                id,
                redirectUri.requireConfigUri("redirectUri"),
                discoveryUri.requireConfigWebUri("discoveryUri"),
                scope,
                realm,
                debug
            )
        }
    }
}
