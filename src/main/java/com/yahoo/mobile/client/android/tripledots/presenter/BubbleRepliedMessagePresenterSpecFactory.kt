/*
 * Decides how a bubble shows the message it replies to, turning the reply id and any ready reply
 * view spec into one of three specs: show the reply, hide it and ask the caller to fetch its spec,
 * or hide it with no request.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

internal class BubbleRepliedMessagePresenterSpecFactory(
    private val enableReplyMessage: Boolean,
) {
    fun create(bubble: MessageBubble): BubbleRepliedMessagePresenterSpec {
        val replyMsgId = bubble.message?.replyMsgId
        val replyMessageViewUiSpec = bubble.replyMessageViewUiSpec
        val senderIsMe = bubble.isSentByMe

        // Replies count only when the feature is on and the reply id is non-null and non-empty; a
        // null or empty id or a disabled flag gives the plain hidden result.
        return if (enableReplyMessage && replyMsgId?.isNotEmpty() == true) {
            if (replyMessageViewUiSpec != null) {
                BubbleRepliedMessagePresenterSpec(
                    isVisible = true,
                    needRequestReplySpec = false,
                    isSentByMe = senderIsMe,
                    replyUiSpec = replyMessageViewUiSpec,
                )
            } else {
                // A reply id with no ready spec stays hidden but sets needRequestReplySpec so the
                // caller can load it.
                BubbleRepliedMessagePresenterSpec(
                    isVisible = false,
                    needRequestReplySpec = true,
                    isSentByMe = false,
                    replyUiSpec = null,
                )
            }
        } else {
            BubbleRepliedMessagePresenterSpec(
                isVisible = false,
                needRequestReplySpec = false,
                isSentByMe = false,
                replyUiSpec = null,
            )
        }
    }
}
