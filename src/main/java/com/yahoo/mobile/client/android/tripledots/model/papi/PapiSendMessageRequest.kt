/*
 * Builds the send request for a message in a channel, carrying the message content and a type
 * string taken from that content.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType

class PapiSendMessageRequest(
    val channelId: String,
    val type: String,
    val receiver: String?,
    val value: TDSMessageContent?
) {

    companion object {
        fun create(channelId: String, receiver: String?, message: TDSMessage): PapiSendMessageRequest {
            // Falls back to the TEXT type value when the content or its messageType is null; a
            // null content is still passed on as value.
            val type: String = message.content?.messageType?.value ?: TDSMessageType.TEXT.value

            return PapiSendMessageRequest(
                channelId,
                type,
                receiver,
                message.content
            )
        }
    }
}
