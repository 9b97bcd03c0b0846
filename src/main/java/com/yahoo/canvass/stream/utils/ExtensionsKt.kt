/*
 * Compares messages by messageId and by replyId, with a null replyId counting as empty, and maps
 * Booleans to 1 or 0.
 */
@file:JvmName("ExtensionsKt")

package com.yahoo.canvass.stream.utils

import com.yahoo.canvass.stream.data.entity.message.Message

internal fun Message.shallowEquals(message: Message?): Boolean {
    return this.messageId == message?.messageId && (replyId ?: "") == (message?.replyId ?: "")
}

fun Boolean.toInt() = if (this) 1 else 0
