/*
 * Base for events with an optional media item and break item, sharing one random generator.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import java.security.SecureRandom

abstract class TelemetryEventWithMediaItem(
    val mediaItem: MediaItem<*, *, *, *, *, *>?,
    val breakItem: BreakItem?
) : TelemetryEvent() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var oathVideoAnalyticsConfigAppName: String

    companion object {
        private val SECURE_RANDOM = SecureRandom()
    }

    /**
     * Results range from 0 to Int.MAX_VALUE minus 1.
     */
    fun nextRandomInt() = SECURE_RANDOM.nextInt(Int.MAX_VALUE)
}
