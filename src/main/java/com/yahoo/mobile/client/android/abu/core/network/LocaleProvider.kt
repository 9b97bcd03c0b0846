/*
 * Declares a read-only language string and region string that implementers must provide.
 */
package com.yahoo.mobile.client.android.abu.core.network

interface LocaleProvider {
    val lang: String
    val region: String
}
