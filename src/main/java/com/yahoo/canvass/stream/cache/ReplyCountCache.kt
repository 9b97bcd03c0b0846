/*
 * Caches reply counts per Message in an LRU cache capped at 50 entries, keyed by the Message
 * object itself, so lookups rely on Message's equals and hashCode.
 */
package com.yahoo.canvass.stream.cache

import android.util.LruCache
import com.yahoo.canvass.stream.data.entity.message.Message
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ReplyCountCache @Inject constructor() {

    private val replyCounts = LruCache<Message, Int>(CACHE_SIZE)

    /**
     * Returns null for a message never put or already evicted, as android.util.LruCache does.
     */
    operator fun get(message: Message): Int? {
        return replyCounts[message]
    }

    /**
     * A null message stores nothing and returns null; otherwise the count is stored and the same
     * message is returned.
     */
    fun put(message: Message?, count: Int): Message? {
        message?.let {
            replyCounts.put(message, count)
        }
        return message
    }

    companion object {
        private const val CACHE_SIZE: Int = 50
    }

}
