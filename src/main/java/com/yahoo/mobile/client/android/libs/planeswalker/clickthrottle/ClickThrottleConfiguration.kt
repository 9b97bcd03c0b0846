/*
 * Holds the shared factory that View.throttle calls for views without a stored throttle.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle

object ClickThrottleConfiguration {
    @Suppress("MemberVisibilityCanBePrivate")
    var factory: ClickThrottleFactory = DefaultClickThrottleFactory()
}
