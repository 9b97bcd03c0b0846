/*
 * An IllegalStateException subtype whose message is optional and defaults to null.
 */
package com.yahoo.mobile.client.android.monocle.exception

class InvalidCookieException(message: String? = null) : IllegalStateException(message)
