/*
 * Builds the request body for creating scheduled message orders, made of one channel id, one send
 * time and a list of typed messages.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent

data class PapiCreateScheduledMessageOrdersRequest(
    val channelId: String,
    val sendTime: String,
    val messages: List<PapiCreateScheduledMessageOrder.Message>
) {
    companion object {
        fun create(
            channelId: String,
            sendTime: String,
            messageContents: List<TDSMessageContent>
        ): PapiCreateScheduledMessageOrdersRequest {

            // Each content becomes one Message, typed by its messageType value or null when
            // messageType is null; an empty list yields no messages.
            val messages = messageContents.map { messageContent->
                PapiCreateScheduledMessageOrder.Message(
                    type = messageContent.messageType?.value,
                    value = messageContent
                )
            }

            return PapiCreateScheduledMessageOrdersRequest(
                channelId = channelId,
                sendTime = sendTime,
                messages = messages
            )
        }
    }
}
