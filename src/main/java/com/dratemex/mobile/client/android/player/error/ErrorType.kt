/*
 * Holds two integer levels, fatal 1 and non-fatal 2, on a marker retained only in source.
 */
package com.dratemex.mobile.client.android.player.error

import com.dratemex.mobile.client.android.InternalApi
import kotlin.annotation.AnnotationRetention

@InternalApi
@Retention(AnnotationRetention.SOURCE )
annotation class ErrorType {
    companion object {
        const val ERROR_FATAL = 1
        const val ERROR_NON_FATAL = 2
    }
}
