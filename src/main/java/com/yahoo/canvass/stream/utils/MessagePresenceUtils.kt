/*
 * Builds a payload for each key of the new presence map by comparing typing counts with the old
 * map, so keys found only in the old map are left out. A changed entry carries its new
 * MessagePresence in a Bundle under MESSAGE_PRESENCE.
 */
package com.yahoo.canvass.stream.utils

import android.os.Bundle
import com.yahoo.canvass.stream.data.entity.presence.MessagePresence

internal object MessagePresenceUtils {
    const val MESSAGE_PRESENCE = "MESSAGE_PRESENCE"

    fun getPayloads(oldMessagePresenceMap: Map<Int, MessagePresence?>, newPresenceMap: Map<Int, MessagePresence?>): Map<Int, Any?> {
        val map = mutableMapOf<Int, Any?>()

        newPresenceMap.forEach {
            val presence = oldMessagePresenceMap[it.key]
            val bundle = Bundle()

            val typingUsersCount = presence?.typingUsersCount
            val newTypingUsersCount = it.value?.typingUsersCount
            // For example, an old count of 2 and a new count of 3 yield a bundle, while equal
            // counts or a null new count map the key to null.
            if (typingUsersCount != newTypingUsersCount) {
                if (newTypingUsersCount != null) {
                    bundle.putParcelable(MESSAGE_PRESENCE, it.value)
                }
            }
            map[it.key] = if (bundle.isEmpty) {
                null
            } else {
                bundle
            }
        }

        return map
    }
}
