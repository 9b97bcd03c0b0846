/*
 * Converts authorization headers to and from the serializable HashMap form that Intents and
 * Bundles carry, and builds a simple IPrivacyAccount from plain values. putHeaders copies the map
 * before storing it, and getHeaders reads it back keeping only String-to-String entries, so both
 * ends use a HashMap under one key.
 */
package com.quatador.mobile.privacy

import android.content.Intent
import android.os.Bundle
import androidx.annotation.RestrictTo

/** These util functions allow us to move between types as needed */
fun Bundle.getHeaders(key: String): HashMap<String, String> {
    // A missing key or a non-map value yields this empty map, not null.
    val result = java.util.HashMap<String, String>()
    val headers = getSerializable(key)
    if (headers is Map<*, *>) {
        for ((headerKey, headerValue) in headers.entries) {
            // Entries whose key or value is not a String are silently dropped; for example,
            // {"a":"b","c":1} reads back as {"a":"b"}.
            if (headerKey is String && headerValue is String) {
                result[headerKey] = headerValue
            }
        }
    }
    return result
}

fun Intent.putHeaders(key: String, headers: Map<String, String>) {
    this.putExtra(key, copyHeaders(headers))
}

fun Bundle.putHeaders(key: String, headers: Map<String, String>) {
    this.putSerializable(key, copyHeaders(headers))
}

/**
 * Returns null only when the Intent has no extras at all; with extras but no such key, the result
 * is an empty map.
 */
fun Intent.getHeaders(key: String): HashMap<String, String>? {
    return extras?.getHeaders(key)
}

fun copyHeaders(headers: Map<String, String>): HashMap<String, String> {
    // Copies every entry into a new HashMap, which is Serializable as putExtra and putSerializable
    // require; the caller's map is left unchanged.
    return headers.mapValuesTo(HashMap(headers.size)) { (_, v) -> v }
}

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
fun getPrivacyAccount(accountGuid: String = "",
                      authHeaders: Map<String, String> = emptyMap(),
                      accountUserName: String = "",
                      accountBrand: String = ""): IPrivacyAccount {
    // The returned account simply echoes the arguments; the empty defaults let callers pass only
    // the values they have.
    return object : IPrivacyAccount {
        override fun getGUID(): String {
            return accountGuid
        }

        override fun getAuthorizationHeaders(): Map<String, String> {
            return authHeaders
        }

        override fun getUserName(): String {
            return accountUserName
        }

        override fun getBrand(): String {
            return accountBrand
        }
    }
}

/**
 * Always returns false.
 */
fun shouldOverrideStatusBarColor(): Boolean {
    return false
}
