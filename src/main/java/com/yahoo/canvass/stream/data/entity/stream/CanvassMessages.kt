/*
 * Gson target for a list of messages plus a user activity notification and a total count. Each is
 * nullable and null by default.
 */
package com.yahoo.canvass.stream.data.entity.stream

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.count.MessagesCount
import com.yahoo.canvass.stream.data.entity.count.UserActivityNotification
import com.yahoo.canvass.stream.data.entity.message.Message

data class CanvassMessages(@SerializedName("canvassMessages")
                           var canvassMessages: List<Message>? = null,
                           @SerializedName("userActivityNotification")
                           val userActivityNotification: UserActivityNotification? = null,
                           @SerializedName("total")
                           val totalMessageCount: MessagesCount? = null) {

    // Equality and hashing consider only the message list.
    override fun equals(other: Any?): Boolean {
        // Returns early when both references are the same object, before any list comparison.
        if (this === other) return true
        if (other !is CanvassMessages) return false
        // Lists compare element by element, in order, with Message.equals, and two null lists
        // count as equal.
        return canvassMessages == other.canvassMessages
    }

    override fun hashCode(): Int {
        // A null list hashes to 0, matching equals, which treats two null lists as equal.
        return canvassMessages?.hashCode() ?: 0
    }
}
