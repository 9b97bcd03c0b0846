/*
 * An Error subclass carrying a message and an optional cause, with Java constructor overloads.
 */
package com.yahoo.mobile.client.android.abu.core.error

class DeveloperError @JvmOverloads constructor(msg: String, cause: Throwable? = null) : Error(msg, cause)
