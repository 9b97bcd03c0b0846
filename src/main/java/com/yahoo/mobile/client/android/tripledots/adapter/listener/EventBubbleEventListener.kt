/*
 * Adds a callback for an event action. It receives the action, the TDSMessage.Event, and the
 * linked channel and message IDs as non-null strings.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.listener

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent

interface EventBubbleEventListener : CommonBubbleEventListener {

    fun onBubbleEventActionClicked(
        action: TDSMessageContentEvent.Action,
        event: TDSMessage.Event,
        linkedChannelId: String,
        linkedMsgId: String
    )
}
