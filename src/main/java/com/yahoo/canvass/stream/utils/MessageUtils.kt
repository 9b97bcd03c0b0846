package com.yahoo.canvass.stream.utils

import android.os.Bundle
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.message.Meta

object MessageUtils {

    @JvmStatic
    var replyToAuthorName: String? = null
    const val VOTE: String = "VOTE"
    const val REACTION_STATS: String = "REACTION_STATS"

    @JvmStatic
    fun getScoreAlgo(message: Message): String? =
        message.meta?.scoreAlgo

    @JvmStatic
    fun getUserNameFromMessage(message: Message): String =
        with(message) {
            // An author with a null or empty display name yields "", never null.
            if (getAuthor(this)?.displayName.isNullOrEmpty()) {
                ""
            } else {
                this.meta?.author?.displayName ?: ""
            }
        }

    @JvmStatic
    fun getUserIdFromMessage(message: Message): String =
        with(message) {
            // Same rule as the display name: a missing or empty id yields "".
            if (getAuthor(this)?.id.isNullOrEmpty()) {
                ""
            } else {
                this.meta?.author?.id ?: ""
            }
        }

    @JvmStatic
    fun getAuthor(message: Message): Author? =
        message.meta?.author

    @JvmStatic
    fun getAuthorReferenceLength(message: Message): Int {
        if (message.details == null) {
            return -1
        }

        val messageContent = message.details?.content

        if (validateLeadingAtSymbol(messageContent)) {
            val authorReferenceLength = messageContent?.indexOf(" ")

            // A space at index 0 cannot happen after the "@" check, so this guard only matters if
            // that check changes.
            return if (authorReferenceLength == 0) {
                -1
            } else {
                authorReferenceLength ?: -1
            }
        }
        return -1
    }

    @JvmStatic
    fun containsAuthorMention(meta: Meta?, content: String?): Boolean {
        if (meta == null || content.isNullOrBlank()) {
            return false
        }
        meta.mentions?.let {
            for (mention in it) {
                val label = mention.label ?: return false
                if (label.isNotBlank()) {
                    // Offset 1 skips the leading "@", e.g. label "bob" matches "@bob hi".
                    if (content.startsWith(label, 1))
                        return true
                } else {
                    return false
                }
            }
        }
        return false
    }

    @JvmStatic
    fun getReplyCount(message: Message): Int {
        if (message.reactionStats == null) {
            return 0
        }
        return (message.reactionStats?.replyCount) ?: 0
    }

    /**
     * Flattens the incoming [Message]s by placing their replies under each parent [Message]
     *
     * @param messages The incoming [List] of [Message]s
     * @param limit The number of replies to display under each parent [Message]
     *
     * @return Returns a flattened [List] of [Message]s, due to the inclusion of replies
     */
    @JvmStatic
    fun flattenReplies(messages: List<Message>, limit: Int): List<Message> {
        val responseList = mutableListOf<Message>()

        for (message in messages) {
            responseList.add(message)
            val replies = message.replies
            if (replies?.isNotEmpty() == true) {
                // The limit is capped at the reply count, so a message with fewer replies keeps
                // all of them.
                val flattenedReplies = replies.subList(0, minOf(limit, replies.size))
                // Each kept reply points back to its parent so the flattened list can still be
                // grouped.
                flattenedReplies.map { it.rootMessage = message }
                responseList.addAll(flattenedReplies)
            }
        }

        return responseList
    }

    /**
     * Diff payload to notify UI of changes for [Message]
     *
     * @param oldMessage The old message before an update
     * @param newMessage The new message after an update
     *
     * @return A minimal payload used to update change-specific ui
     */
    @JvmStatic
    fun getPayload(oldMessage: Message?, newMessage: Message?): Any? {
        // Only changed fields that are non-null in the new message go into the payload.
        val payload = Bundle()
        if (oldMessage?.reactionStats != newMessage?.reactionStats) {
            if (newMessage?.reactionStats != null) {
                payload.putParcelable(REACTION_STATS, newMessage.reactionStats)
            }
        }
        if (oldMessage?.vote != newMessage?.vote) {
            if (newMessage?.vote != null) {
                payload.putString(VOTE, newMessage.vote)
            }
        }

        // Null tells the adapter there is no partial update, so a full rebind happens.
        if (payload.isEmpty) {
            return null
        }
        return payload
    }
    
    private const val AUTHOR_REFERENCE = "@"
    private fun validateLeadingAtSymbol(messageContent: String?) : Boolean {
        // Null, blank, or content not starting with "@" fails.
        return !(messageContent == null || messageContent.isBlank() || !messageContent.startsWith(AUTHOR_REFERENCE))
    }

}
