/*
 * Builds a Uri.Builder for the saved-query path with namespace, id and version parameters, needing
 * no initialization or shared state; namespace defaults to superapp and the caller adds the host.
 */
package com.yahoo.mobile.client.android.abu.common.network

import android.net.Uri

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * This class is used for creating Uri.Builder for typcial networking.
 */

object GravitonBasicUriBuilder {

    @JvmStatic
    @JvmOverloads
    fun create(
        apiId: String,
        version: String,
        namespace: String = "superapp"
    ): Uri.Builder {
        return Uri.Builder()
            .path("/api/v1/gql/saved_query")
            .appendQueryParameter("namespace", namespace)
            .appendQueryParameter("id", apiId)
            .appendQueryParameter("version", version)
    }
}
