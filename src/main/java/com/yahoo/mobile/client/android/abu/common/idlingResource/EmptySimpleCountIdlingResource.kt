/*
 * A no-op SimpleCountIdlingResource that always reports idle and ignores every count change.
 */
package com.yahoo.mobile.client.android.abu.common.idlingResource

open class EmptySimpleCountIdlingResource : SimpleCountIdlingResource {
    override public val name: String = ""
    override fun isIdleNow(): Boolean = true
    override fun increment() {}
    override fun decrement(delayTimeMillis: Long) {}
}
