/*
 * Article payload made only of optional fields. It always reports type ARTICLE and version "1".
 * Its title serves as the display text and as the quote in replies. It is kept out of the channel
 * view.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentArticle(
    val title: String? = null,
    val subtitle: String? = null,
    val id: String? = null,
    val topicId: String? = null,
    val link: String? = null,
    val linkId: String? = null,
    val description: String? = null,
    val image: TDSMessageContentImage? = null,
    val createdTime: String? = null
) : TDSMessageContent() {
    override val messageType: TDSMessageType
        get() = TDSMessageType.ARTICLE

    override val version: String
        get() = "1"

    /**
     * Both arguments are ignored, and a null title gives an empty string.
     */
    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String = title ?: ""

    override fun shouldDisplayInChannel(): Boolean = false

    override fun createReplyMessageMetaData(): ReplyMessageMetaData =
        ReplyMessageMetaData(title)
}
