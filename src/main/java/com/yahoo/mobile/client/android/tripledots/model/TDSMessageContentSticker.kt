/*
 * Models a sticker message as Parcelable content holding a sticker id and its URL. Its reply
 * preview shows the sticker's own URL as the image instead of a bundled drawable. Its channel-list
 * text picks a sent or received string by `isSentByMe`.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentSticker(
    /**
     * Unique identifier of this sticker
     */
    var id: String? = null,
    /**
     * Url of this sticker
     */
    var url: String? = null
) : TDSMessageContent() {

    override val version = "1"

    /**
     * `url` is passed through unchanged, so a null `url` gives a preview with a null `imageUrl`.
     */
    internal override fun createReplyMessageMetaData() = ReplyMessageMetaData(
        description = string(R.string.tds_reply_message_view_sticker),
        imageUrl = url
    )

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String =
        if (isSentByMe) {
            string(R.string.tds_channel_list_sent_display_text_sticker)
        } else {
            // The received form inserts the sender title, with null replaced by an empty string.
            string(R.string.tds_channel_list_received_display_text_sticker, senderTitle ?: "")
        }

    override val messageType: TDSMessageType
        get() = TDSMessageType.STICKER
}
