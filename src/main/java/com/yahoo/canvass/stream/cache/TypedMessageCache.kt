/*
 * Keeps up to 10 string values in an LRU cache, keyed by a string that generateKey builds from
 * CanvassParams, so equal context, tags and reply target map to the same entry.
 */
package com.yahoo.canvass.stream.cache

import androidx.collection.LruCache
import com.yahoo.canvass.stream.external.api.CanvassParams
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TypedMessageCache @Inject constructor() {

    private val typedMessages = LruCache<String, String>(CACHE_SIZE)

    operator fun get(key: String): String? {
        return typedMessages[key]
    }

    fun put(key: String, value: String): String {
        typedMessages.put(key, value)
        return key
    }

    fun remove(key: String) {
        typedMessages.remove(key)
    }

    companion object {
        private const val CACHE_SIZE: Int = 10

        /**
         * For contextId "c1", union tags ["a","b"], no intersection tags and no reply message, the
         * key is "c1 - a, b -  - null", since joinToString uses ", " and a null id prints as
         * "null".
         */
        fun generateKey(canvassParams: CanvassParams): String {
            val contextId: String = canvassParams.contextId
            val unionTags = canvassParams.unionWithTags.joinToString()
            val interSectionTags = canvassParams.intersectionWithTags.joinToString()
            val replyToId: String? = canvassParams.replyToMessage?.messageId
            return "$contextId - $unionTags - $interSectionTags - $replyToId"
        }
    }
}
