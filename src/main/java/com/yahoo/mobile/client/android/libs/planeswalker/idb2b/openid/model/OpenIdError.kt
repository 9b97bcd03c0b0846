/*
 * Parses an OpenID error body with the shared Gson instance into its error code and its
 * error_description text, and turns any parse failure into null instead of an exception.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util.gson

@Keep
class OpenIdError(
    val error: String,
    @SerializedName("error_description")
    val description: String
) {
    companion object {
        internal fun from(errorContent: String?): OpenIdError? {
            return try {
                // A null errorContent gives null from Gson, as does a thrown exception via the
                // catch below.
                gson.fromJson(errorContent, OpenIdError::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
