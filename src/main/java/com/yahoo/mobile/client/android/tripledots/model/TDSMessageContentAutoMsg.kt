/*
 * Auto-message payload that wraps a TDSRichContent. Display text and links come from the inner
 * content only when that content is TDSMessageContentText. Reply metadata comes from inner content
 * of any type.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentAutoMsg(
    // auto msg type
    var autoMsgType: String? = null,
    var autoMsgId: String? = null,
    var owner: String? = null,
    var richContent: TDSRichContent? = null,
) : TDSMessageContent() {

    override val messageType: TDSMessageType
        get() = TDSMessageType.AUTO_MSG

    override val version
        get() = "1"

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        // Empty when richContent, its content or the text is missing, or when the content is not
        // text.
        return (richContent?.content as? TDSMessageContentText)?.content.orEmpty()
    }

    override fun createReplyMessageMetaData(): ReplyMessageMetaData {
        // Falls back to metadata with an empty string when there is no inner content or it returns
        // null.
        return richContent?.content?.createReplyMessageMetaData() ?: ReplyMessageMetaData("")
    }

    /**
     * Non-text or missing content gives an empty list rather than null.
     */
    fun getLinks(channel: TDSChannel): List<String> {
        val textMessageContent = richContent?.content as? TDSMessageContentText
        return textMessageContent?.getLinks(channel).orEmpty()
    }
}
