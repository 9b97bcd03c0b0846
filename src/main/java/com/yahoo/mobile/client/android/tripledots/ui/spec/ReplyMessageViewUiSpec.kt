/*
 * Describes a reply preview: the replied message, the sender's display name and preview metadata.
 */
package com.yahoo.mobile.client.android.tripledots.ui.spec

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

data class ReplyMessageViewUiSpec(
    val replyMessage: TDSMessage,
    val nickname: String,
    val isReplyToMe: Boolean = false,
) {
    /**
     * Computed again on each read from the message content. It is null when the content is null.
     */
    val metaData: ReplyMessageMetaData?
        get() = replyMessage.content?.createReplyMessageMetaData()

    /**
     * When the reply is to the current user, the localized "you" string replaces the nickname.
     */
    val displayNickname: String = if (isReplyToMe) string(R.string.tds_reply_message_view_you) else nickname

    fun isValid(): Boolean {
        return nickname.isBlank().not() && replyMessage.messageId != null
    }
}
