package com.yahoo.mobile.client.android.tripledots.utils

object ThrottleUtils {
    enum class Action {
        RequestTotalUnreadCount,

        SendMessage,
        ExitChannel,
        EnterChannel,
    }

    private val lastRequestTimeMap = mutableMapOf<Action, Long>()

    // Make sure there are not too many actions in a short time.
    // Passes when more than ${threshold} millis have gone by since the last call for the same action.
    // The last request time is updated on every call.
    fun isPassThrottle(action: Action, threshold: Int): Boolean {
        val lastRequestTime = lastRequestTimeMap[action] ?: 0L
        val duration = now() - lastRequestTime
        println("duration:$duration")
        lastRequestTimeMap[action] = now()
        return duration > threshold
    }
}
