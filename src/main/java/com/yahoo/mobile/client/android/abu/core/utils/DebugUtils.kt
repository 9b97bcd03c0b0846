/*
 * Reports debug mode through a function that always returns false.
 */
package com.yahoo.mobile.client.android.abu.core.utils

object DebugUtils {
    fun isDebug(): Boolean = false
}
