/*
 * Remembers messages posted in this session and, separately, those already animated, so callers
 * can check membership by Message equality.
 */
package com.yahoo.canvass.stream.store

import com.yahoo.canvass.stream.data.entity.message.Message
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Centralized data store for Posted Message
 */
@Singleton
class PostedMessageStore @Inject constructor() {

    private val postedMessages = ArrayList<Message>()
    private val animatedMessages = ArrayList<Message>()

    fun addPostedMessage(message: Message) {
        postedMessages.add(message)
    }

    /**
     * Linear scan using Message.equals; adding the same message twice keeps two entries.
     */
    fun containsMessage(message: Message): Boolean {
        return postedMessages.contains(message)
    }

    fun addAnimatedMessage(message: Message) {
        animatedMessages.add(message)
    }

    fun containsAnimatedMessage(message: Message): Boolean {
        return animatedMessages.contains(message)
    }
}
