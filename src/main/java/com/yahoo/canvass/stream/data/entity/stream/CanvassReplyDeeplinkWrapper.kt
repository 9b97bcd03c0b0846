/*
 * Describes a deep-link target by namespace, context, message and reply identifiers, plus the
 * linked message and its replies. Every field is nullable without a default, so each must be
 * passed explicitly.
 */
package com.yahoo.canvass.stream.data.entity.stream

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.Message

data class CanvassReplyDeeplinkWrapper(
    @SerializedName("namespace")
    val namespace: String?,
    @SerializedName("contextId")
    val contextId: String?,
    @SerializedName("messageId")
    val messageId: String?,
    @SerializedName("replyId")
    val replyId: String?,
    @SerializedName("canvassMessage")
    val canvassMessage: Message?,
    @SerializedName("canvassReplies")
    val canvassReplies: CanvassDeeplinkReplies?
)
