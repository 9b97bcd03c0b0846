/*
 * Carries the outcome of background work as a value or an exception, so a failure can travel back
 * to the caller instead of being thrown.
 */
package com.dratemex.mobile.client.android.player.ui.util

import com.dratemex.mobile.client.android.InternalApi

import kotlin.jvm.JvmField

/**
 * Async task result
 *
 * @param T type of result from callback
 */
@InternalApi
class AsyncTaskResult<T> {
    @JvmField
    val result: T?

    @JvmField
    val error: Exception?

    constructor(result: T?, error: Exception?) {
        this.result = result
        this.error = error
    }

    constructor(result: T) {
        this.result = result
        error = null
    }

    /**
     * Error-only form, where result is left null.
     */
    constructor(error: Exception) {
        result = null
        this.error = error
    }
}
