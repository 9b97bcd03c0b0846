@file:JvmName("ClickThrottleKt")

package com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle

import android.view.View

// View tag key under which the view's throttle is stored
private val tagForThrottle = R.id.clickthrottle_data

/**
 * Lazily creates one throttle per view and caches it in a tag, so repeated access returns the same
 * instance and its enabled state.
 */
val View.throttle: ClickThrottle
    get() {
        (getTag(tagForThrottle) as? ClickThrottle)?.let { return it }

        // The factory is read at creation time, so a configuration change does not replace a
        // throttle already cached on this view.
        val throttle = ClickThrottleConfiguration.factory.createClickThrottle(this)
        setTag(tagForThrottle, throttle)
        return throttle
    }

/**
 * The call forms of [throttle], e.g. view.getThrottle() and getThrottle(view)
 */
@JvmName("throttleOfReceiver")
fun View.getThrottle(): ClickThrottle = throttle

@JvmName("throttleOf")
fun getThrottle(view: View): ClickThrottle = view.throttle
