/*
 * Keeps which messages are expanded as a process-wide set of keys; a message counts as expanded
 * while its key is present.
 */
package com.yahoo.canvass.stream.store

import com.yahoo.canvass.stream.data.entity.message.Message

/**
 * Centralized data store for expanded state
 */
object ExpandedStateStore {
    private val expandedStates = mutableSetOf<String>()

    @Synchronized
    fun setExpandedState(message: Message?, expandedState: Boolean) {
        message ?: return

        // Pairing messageId with replyId tracks a reply apart from its parent; re-adding a key
        // that is already present changes nothing.
        val key = message.messageId + " - " + message.replyId
        if (expandedState) {
            expandedStates.add(key)
        } else {
            expandedStates.remove(key)
        }
    }

    @Synchronized
    fun getExpandedState(message: Message?): Boolean {
        message ?: return false

        val key = message.messageId + " - " + message.replyId
        return expandedStates.contains(key)
    }
}
