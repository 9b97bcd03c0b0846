/*
 * Drops the last element of an odd-sized list so its size is even.
 */
package com.yahoo.mobile.client.android.mcs.util

object MCSCollectionUtils {
    fun <T> List<T>.ensureEvenElements(): List<T> {
        return if (this.size % 2 == 0) this else this.take(this.size - 1)
    }
}
