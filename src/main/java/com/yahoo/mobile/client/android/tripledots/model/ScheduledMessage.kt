/*
 * Groups the messages scheduled for one channel with the time they should be sent.
 */
package com.yahoo.mobile.client.android.tripledots.model

data class ScheduledMessage(
    val channelId: String,
    val messageId: String,
    val timeToSend: Long,
    val messages: List<TDSMessage>
)
