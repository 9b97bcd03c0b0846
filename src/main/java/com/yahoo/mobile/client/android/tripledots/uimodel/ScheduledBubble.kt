/*
 * Wraps a ScheduledMessage as a PendingBubble for a diffed list, exposing its messages and send
 * time; isDirty lets the owner report a changed bubble.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubble
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

class ScheduledBubble(
    val message: ScheduledMessage,
    var isDirty: Boolean = false
) : PendingBubble {

    override fun areContentsTheSame(newItem: PendingBubble): Boolean {
        // Any two clean ScheduledBubbles count as equal in content whatever their messages hold,
        // so only isDirty on either side reports a change.
        return newItem is ScheduledBubble && (!this.isDirty && !newItem.isDirty)
    }

    override fun areItemsTheSame(newItem: PendingBubble): Boolean {
        // Identity rests solely on messageId, so the same scheduled message keeps its row across
        // updates.
        return newItem is ScheduledBubble && (this.message.messageId == newItem.message.messageId)
    }

    fun messages(): List<TDSMessage> {
        return message.messages
    }

    fun timeToSend(): Long {
        return message.timeToSend
    }
}
