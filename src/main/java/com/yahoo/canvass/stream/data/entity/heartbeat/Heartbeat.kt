/*
 * Gson-mapped typing event: eventType is one of the START or STOP strings, and messageId is
 * assigned after construction.
 */
package com.yahoo.canvass.stream.data.entity.heartbeat

import com.google.gson.annotations.SerializedName

class Heartbeat(
    @SerializedName("eventType")
    var eventType: String? = null
) {
    @SerializedName("messageId")
    var messageId: String? = null

    /**
     * Source-only annotation that is dropped from the compiled class.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class HeartbeatEventType

    companion object {
        const val START = "START_TYPING"
        const val STOP = "STOP_TYPING"
    }
}
