/*
 * Singleton subtype of the sealed Error declared in this package, not kotlin.Error.
 */
package com.yahoo.mobile.client.android.abu.core.network

object ConnectionError: Error()
