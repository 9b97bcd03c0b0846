/*
 * Carries reply messages and their total count, read from the JSON keys canvassReplies and total;
 * both fields default to null.
 */
package com.yahoo.canvass.stream.data.entity.stream

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.count.MessagesCount
import com.yahoo.canvass.stream.data.entity.message.Message

data class CanvassReplies(
    @SerializedName("canvassReplies")
    val canvassReplies: List<Message>? = null,
    @SerializedName("total")
    val totalMessageCount: MessagesCount? = null
) {
    // Equality and hashing consider only the replies, not the total count.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CanvassReplies) return false
        return canvassReplies == other.canvassReplies
    }

    /**
     * Hashes only the reply list to match equals; a null list gives 0, so two instances without
     * replies hash alike.
     */
    override fun hashCode(): Int = canvassReplies?.hashCode() ?: 0
}
