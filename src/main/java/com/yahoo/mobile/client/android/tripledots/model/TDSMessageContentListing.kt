/*
 * Listing message content carrying an id, title, images, price, type and url. The summary text is
 * picked by whether the current user sent the message. The reply preview is built from the title
 * and the first image's thumbnail.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentListing(
    var id: String? = null,
    var title: String? = null,
    var images: List<ListingImage>? = null,
    var price: String? = null,
    var type: String? = null,
    var url: String? = null
) : TDSMessageContent() {

    /**
     * Each constant maps to the string value used for a listing type, matched case-sensitively as
     * written.
     */
    enum class Type constructor(val value: String) {
        BASIC("basic"), BID("bid"), MAIN("Main");
    }

    @Parcelize
    data class ListingImage(
        var origin: TDSImage? = null,
        var thumbnail: TDSImage? = null
    ) : Parcelable

    override val messageType: TDSMessageType
        get() = TDSMessageType.LISTING

    override val version: String
        get() = "1"

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        return if (isSentByMe) {
            string(R.string.tds_channel_list_sent_display_text_listing)
        } else {
            // A null senderTitle becomes an empty string before formatting.
            string(R.string.tds_channel_list_received_display_text_listing, senderTitle.orEmpty())
        }
    }

    override fun createReplyMessageMetaData(): ReplyMessageMetaData {
        return ReplyMessageMetaData(
            description = title,
            imageUrl = images?.getOrNull(0)?.thumbnail?.url
        )
    }
}
