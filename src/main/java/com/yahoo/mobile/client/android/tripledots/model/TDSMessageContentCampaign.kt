/*
 * Holds a campaign message's content, made of a type string and a group id. isValid accepts the
 * content only when type exactly matches the value of one of the Type entries, and it logs an
 * error when there is no match. The reply preview and the channel-list text come from string
 * resources, not from the content's fields. Only the received-side text includes the sender's
 * title.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentCampaign(
    val type: String,
    val groupId: String
) : TDSMessageContent() {
    companion object {
        private const val TAG = "TDSMessageContentCampaign"
    }

    /**
     * Each value is the exact string that type is compared against, and a value can differ from
     * its constant name, as MY_FAVOR maps to "MYFAVOR".
     */
    enum class Type(val value: String) {
        MY_FAVOR("MYFAVOR"),
        IM("IM"),
        STORE("STORE")
    }

    override val version: String
        get() = "1"

    override val messageType: TDSMessageType
        get() = TDSMessageType.CAMPAIGN

    override fun isValid(): Boolean {
        var valid = false
        // The comparison is case-sensitive, so "MYFAVOR" passes and "myfavor" fails.
        for (itype in Type.values()) {
            if (itype.value == this.type) {
                valid = true
                break
            }
        }

        if (!valid) {
            TDSLog.e(TAG, "isValid(): $valid")
        }

        return valid
    }

    override fun createReplyMessageMetaData(): ReplyMessageMetaData {
        // The subtitle and background are fixed, so neither type nor groupId changes the reply
        // preview.
        return ReplyMessageMetaData(string(R.string.tds_message_bubble_campaign_subtitle), imageResourceId = R.drawable.tds_bg_reply_message_view_campaign)
    }

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        if (isSentByMe) {
            return string(R.string.tds_channel_list_sent_display_text_campaign)
        } else {
            // A null sender title becomes an empty argument, so the text never contains the word
            // "null".
            return string(R.string.tds_channel_list_received_display_text_campaign, senderTitle ?: "")
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
