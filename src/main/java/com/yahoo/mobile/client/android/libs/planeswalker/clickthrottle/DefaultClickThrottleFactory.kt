/*
 * Default ClickThrottleConfiguration factory; each call returns a fresh ClickThrottle for the
 * view.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle

import android.view.View

class DefaultClickThrottleFactory: ClickThrottleFactory {
    override fun createClickThrottle(view: View): ClickThrottle {
        return ClickThrottle(view)
    }
}
