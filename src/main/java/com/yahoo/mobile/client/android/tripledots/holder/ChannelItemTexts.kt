package com.yahoo.mobile.client.android.tripledots.holder

import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText

private const val MAX_UNREAD_COUNT = 99

/**
 * The line a channel row shows for its last message: what the message content says of itself;
 * a message from a blocked sender is not shown.
 */
internal fun channelLastMessageText(channel: TDSChannel?, isLastSenderBlocked: Boolean): String {
    val lastMessage = channel?.lastMessage ?: return ""
    if (isLastSenderBlocked) {
        return ""
    }
    return lastMessage.content?.displayText(lastMessage.isSentByMe, lastMessage.nickname).orEmpty()
}

/** The time of the channel's last message, as the date of the row. */
internal fun channelLastMessageTimeText(channel: TDSChannel?): String {
    val millis = channel?.lastMessageTimestamp ?: channel?.lastMessage?.sendTime ?: return ""
    return millis.toSeconds().toTimeText(TDSDateTimeFormat.MD)
}

/** Unread counts above 99 show as "99+". */
internal fun unreadCountText(unreadCount: Int): String =
    if (unreadCount > MAX_UNREAD_COUNT) "$MAX_UNREAD_COUNT+" else unreadCount.toString()
