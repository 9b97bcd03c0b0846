/*
 * Maps a scheduled-message order to the app's ScheduledMessage. The schedule id becomes the
 * message id, and each nested message becomes a TDSMessage.
 */
@file:JvmName("PapiCreateScheduledMessageOrderKt")

package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.utils.toEpochTimestamp

internal fun PapiCreateScheduledMessageOrder.toScheduledMessage(): ScheduledMessage {
    // Missing ids become empty strings and missing messages an empty list. A null sendTime gives
    // 0; otherwise the time goes through toEpochTimestamp with toMillis set.
    return ScheduledMessage(
        channelId = channelId ?: "",
        messageId = scheduleId ?: "",
        timeToSend = sendTime?.toEpochTimestamp(toMillis = true) ?: 0,
        messages = messages?.toTDSMessage() ?: emptyList()
    )
}

internal fun List<PapiCreateScheduledMessageOrder.Message>.toTDSMessage(): List<TDSMessage> {
    // Only content and type carry over, and appId is dropped.
    return map { TDSMessage(content = it.value, type = it.type) }
}
