/*
 * Builds a mapper from an SDK scheduled-message response to a ScheduledMessage. Each text
 * message's content is wrapped as a JuikerPayload, converted to a TDSMessage, and stamped with the
 * response's times and IDs.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.syvatix.sdk.im.message.LTMessageResponse
import com.syvatix.sdk.im.message.LTScheduledMessageResponse
import com.syvatix.sdk.im.message.LTTextMessage
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerPayloadConverter
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

/**
 * The casts require an LTScheduledMessageResponse holding only LTTextMessage items. Null times
 * become 0, and null content becomes an empty payload.
 */
internal fun scheduleMessageMapper(channelId: String): (LTMessageResponse) -> ScheduledMessage? = {

    val timeToSend = it.timeToSend ?: 0L
    val sendTime = it.sendTime ?: 0L
    val chID = it.chID
    val msgID = it.msgID
    val tdsMessages: List<TDSMessage> = (it as LTScheduledMessageResponse).messages.map { message ->
        val content = JuikerPayload((message as LTTextMessage).msgContent ?: "")
        val msg = JuikerPayloadConverter()
            .toMessage(content)
        // Every message in one response gets the same times, chID and msgID.
        msg.timeToSend = timeToSend
        msg.sendTime = sendTime
        msg.channelId = chID
        msg.messageId = msgID

        // Mark it as a scheduled message
        msg.isScheduledMessage = true
        msg
    }
    ScheduledMessage(channelId, msgID, timeToSend, tdsMessages)
}
