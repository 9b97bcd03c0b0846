/*
 * Creates the ClickThrottle that View.throttle stores in a view's tag.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle

import android.view.View

interface ClickThrottleFactory {
    fun createClickThrottle(view: View): ClickThrottle
}
