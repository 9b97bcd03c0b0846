package com.yahoo.mobile.client.android.abu.common.error

/**
 * We use [Error] to represent development errors.
 */
class DeveloperError @JvmOverloads constructor(msg: String, cause: Throwable? = null) : Error(msg, cause)
