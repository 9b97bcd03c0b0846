/*
 * Models a JSON error response holding a nested code and an optional message.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.network.model

import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util.gson

data class ErrorBody(val error: Error) {
    companion object {
        fun parse(errorBody: String?): ErrorBody? {
            return try {
                // Malformed JSON is caught and becomes null rather than an exception; a null input
                // also yields null.
                gson.fromJson(errorBody, ErrorBody::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    data class Error(
        val code: Int,
        val message: String?
    )
}
