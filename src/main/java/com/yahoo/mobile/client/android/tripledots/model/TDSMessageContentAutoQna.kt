/*
 * Holds an auto Q&A message as parcelable content of type AUTO_QNA, version 1, whose plain text
 * serves as both display text and reply fallback.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentAutoQna(
    var qnaType: String? = null, // supported qnaType: question/answer
    var qnaId: String? = null,
    var qnaOwner: String? = null,
    var content: String? = null,
    var richContent: TDSRichContent? = null,
) : TDSMessageContent() {

    enum class Type(val value: String) {
        QUESTION(value = "question"),
        ANSWER(value = "answer"),
    }

    override val messageType: TDSMessageType
        get() = TDSMessageType.AUTO_QNA
    override val version: String
        get() = "1"

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        // A null content yields an empty string, whoever sent the message.
        return content ?: ""
    }

    internal override fun createReplyMessageMetaData(): ReplyMessageMetaData {
        val metaData = richContent?.let {
            it.content?.createReplyMessageMetaData()
        }
        // Rich content wins; if it or its inner content is null, the metadata falls back to the
        // plain content, which may itself be null.
        return metaData ?: ReplyMessageMetaData(content)
    }
}
