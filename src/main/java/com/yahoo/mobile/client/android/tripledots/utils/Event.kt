package com.yahoo.mobile.client.android.tripledots.utils

/**
 * A value posted through LiveData that is acted on at most once: a re-delivered value, e.g.
 * after the view is recreated, gives null from [getContentIfNotConsumed].
 */
open class Event<out T>(private val content: T) {

    var isConsumed = false
        private set

    /**
     * Returns the content and marks it consumed, or null when it was already consumed.
     */
    fun getContentIfNotConsumed(): T? {
        if (isConsumed) return null
        isConsumed = true
        return content
    }

    /**
     * Returns the content whether or not it was consumed.
     */
    fun peekContent(): T = content
}
