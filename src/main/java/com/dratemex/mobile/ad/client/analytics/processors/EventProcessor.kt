/*
 * Single sink through which each SkyhighAdEvent is emitted by an implementation.
 */
package com.dratemex.mobile.ad.client.analytics.processors

import com.dratemex.mobile.ad.client.analytics.events.SkyhighAdEvent

internal interface EventProcessor {
    fun emit(skyhighAdEvent: SkyhighAdEvent)
}
