/*
 * Holds a presence snapshot parsed by Gson: counts of typing and reading users, a message count
 * and per-message presence entries. After parsing, callers fill a position-to-entry map through
 * addPositionForMessageId.
 */
package com.yahoo.canvass.stream.data.entity.presence

import com.google.gson.annotations.SerializedName

class CanvassPresence(@SerializedName("typingUsersCount")
                      val typingUsersCount: Int,
                      @SerializedName("readingUsersCount")
                      val readingUsersCount: Int,
                      @SerializedName("messageCount")
                      val messageCount: Int,
                      @SerializedName("messagePresence")
                      val messagePresences: List<MessagePresence>) {
    var positionPresenceMap: MutableMap<Int, MessagePresence>? = null

    fun addPositionForMessageId(messageId: String, position: Int) {
        // The map is created on the first call, even when no entry matches; LinkedHashMap keeps
        // positions in insertion order.
        positionPresenceMap = positionPresenceMap ?: LinkedHashMap<Int, MessagePresence>()
        // Only the first entry with a matching id is stored; an unknown id adds nothing.
        messagePresences.find { it.messageId == messageId }?.let {
            positionPresenceMap!![position] = it
        }
    }
}
