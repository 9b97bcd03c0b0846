/*
 * Stands in for message content of unrecognized types: it reports no message type and version "1",
 * shows a fixed resource string as its preview text, and supplies no reply metadata.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData

import kotlinx.parcelize.Parcelize

/**
 * Empty content for unsupported message types
 */
@Parcelize
class TDSMessageContentUnsupported : TDSMessageContent() {

    override val messageType: TDSMessageType? get() = null

    override val version: String get() = "1"

    override fun displayText(isSentByMe: Boolean, senderTitle: String?) =
            if (isSentByMe) {
                string(R.string.tds_channel_list_sent_display_text_unsupported)
            } else {
                // A missing sender title is passed to the received-message template as an empty
                // string.
                string(R.string.tds_channel_list_received_display_text_unsupported, senderTitle ?: "")
            }

    /**
     * Returning null means no reply preview is built for this content.
     */
    internal override fun createReplyMessageMetaData(): ReplyMessageMetaData? = null
}
