/*
 * Appends every logged event or info message to an in-memory list and writes it to the debug log
 * under the tag "YSNLogger". Writes and clearing are synchronized on this object.
 */
package com.quatador.mobile.analytics

import com.yahoo.mobile.client.share.logging.Log

/**
 * YSNLogger logs snoopy events for debugging purposes.
 */
object YSNLogger {
    /**
     * Logging an event, logInfo and clearEventLog all take the same lock.
     */
    private val logList: MutableList<String> = ArrayList()

    @JvmStatic
    @Synchronized
    fun logEvent(event: YSNEvent) {
        val type = event.eventType
        val name = event.eventName
        val params = event.params?.toString() ?: ""
        val userGenerated = event.fromUserInteraction
        val sdkName = event.sdkName
        val msg = "Type: $type, Name: $name, pp: $params, usergenf:$userGenerated," +
                " SdkName: $sdkName"
        logList.add(msg)
        Log.d("YSNLogger", msg)
    }

    @JvmStatic
    @Synchronized
    fun logInfo(info: String) {
        logList.add(info)
        Log.d("YSNLogger", info)
    }

    @JvmStatic
    fun getEventLog(): List<String> {
        // Returns the live list itself without taking the lock, so the caller sees later additions
        // and clears.
        return logList
    }

    @JvmStatic
    @Synchronized
    fun clearEventLog() {
        logList.clear()
    }
}
