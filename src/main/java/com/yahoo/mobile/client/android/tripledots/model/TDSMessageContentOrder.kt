/*
 * Models an order message as Parcelable content holding an order id and the current user's role
 * code. Its reply preview pairs a fixed caption with a fixed drawable. Its channel-list text picks
 * a sent or received string by `isSentByMe`, and the received form takes the sender title as a
 * format argument.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentOrder(
    /**
     * Unique identifier of this order
     */
    var id: String? = null,
    /**
     * Use [Role.BUYER] if the current user is the buyer;
     * Use [Role.SELLER] if the current user is the seller.
     */
    var role: Int? = null
) : TDSMessageContent() {

    /**
     * `role` is an `Int?`, so it holds one of these `value` codes (for example 1 for SELLER)
     * rather than the enum itself.
     */
    enum class Role(val value: Int) {
        BUYER(0),
        SELLER(1);
    }

    override val version = "1"

    internal override fun createReplyMessageMetaData() = ReplyMessageMetaData(
        description = string(R.string.tds_reply_message_view_order),
        imageResourceId = R.drawable.tds_bg_reply_message_view_order
    )

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String =
        if (isSentByMe) {
            string(R.string.tds_channel_list_sent_display_text_order)
        } else {
            // A null `senderTitle` becomes an empty string, so the format argument is never null.
            string(R.string.tds_channel_list_received_display_text_order, senderTitle ?: "")
        }

    override val messageType: TDSMessageType
        get() = TDSMessageType.ORDER
}
