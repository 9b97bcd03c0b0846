package com.dratemex.mobile.client.android.analytics

import java.util.UUID

object TelemetryUtil {

    /**
     * A new random id for a player instance, or for a video session.
     */
    @JvmStatic
    fun generatePlayerInstanceGUID(): String = UUID.randomUUID().toString()
}
