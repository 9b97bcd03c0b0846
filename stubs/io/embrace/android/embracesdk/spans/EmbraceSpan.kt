// Stand-in for the Embrace SDK (crash and performance reporting): a timed span kept in memory.
package io.embrace.android.embracesdk.spans

class EmbraceSpan(val name: String) {

    var startTimeMs: Long = 0L
        private set

    var endTimeMs: Long = 0L
        private set

    val isRecording: Boolean
        get() = startTimeMs != 0L && endTimeMs == 0L

    fun start(): Boolean {
        if (startTimeMs != 0L) return false
        startTimeMs = System.currentTimeMillis()
        return true
    }

    fun stop(): Boolean {
        if (!isRecording) return false
        endTimeMs = System.currentTimeMillis()
        return true
    }
}
