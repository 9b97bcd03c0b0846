/*
 * Parses JSON into the reified type with Gson and returns the value or the caught exception in a
 * pair instead of throwing.
 */
package com.quatador.mobile.ads.yahooaxidmanager.utils

import com.google.gson.Gson

object GsonUtils {
    inline fun <reified T> fromJsonSafe(json: String): Pair<T?, Exception?> {
        return try {
            Pair(
                Gson().fromJson(json, T::class.java), null
            )
        } catch (e: Exception) {
            Pair(null, e)
        }
    }
}
