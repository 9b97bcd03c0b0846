/*
 * Contract for a named counter that reports idleness; decrement delay defaults to zero.
 */
package com.yahoo.mobile.client.android.abu.common.idlingResource

interface SimpleCountIdlingResource {
    public val name: String
    fun isIdleNow(): Boolean
    fun increment()
    fun decrement(delayTimeMillis: Long = 0L)
}
