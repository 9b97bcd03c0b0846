/*
 * Wraps optional header and query-parameter maps, substituting an empty map for a null one so
 * customHeaders and queryParams are never null.
 */
package com.quatador.mobile.platform.phoenix.core

class AccountTokenResult(val headers: Map<String, String>?, val params: Map<String, String>?) {
    var customHeaders: Map<String, String> = emptyMap()
    var queryParams: Map<String, String> = emptyMap()

    init {
        headers?.let {
            customHeaders = headers
        }

        params?.let {
            queryParams = params
        }
    }
}
