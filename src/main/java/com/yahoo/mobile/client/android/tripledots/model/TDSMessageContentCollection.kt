/*
 * A chat message content made of a title and a list of image-and-link blocks, plugged into the
 * messaging model through the TDSMessageContent overrides. List previews show only the title.
 * Replies show a fixed resource subtitle plus the first block's thumbnail URL.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentCollection(
    val title: String,
    val theme: String? = null,
    val blocks: List<Block>,
    val notificationTitle: String? = null
) : TDSMessageContent() {
    override val messageType: TDSMessageType
        get() = TDSMessageType.COLLECTION

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        return title
    }

    /**
     * With no blocks, or a first block lacking an image or thumbnail, the safe-call chain yields a
     * null thumbnail URL.
     */
    override fun createReplyMessageMetaData() =
        ReplyMessageMetaData(string(R.string.tds_message_bubble_collection_subtitle), blocks.firstOrNull()?.image?.thumbnail?.url)

    /**
     * Fixed at "1" for this content type.
     */
    override val version: String get() {
        return "1"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Gson fills pixelframeId from the JSON key "id", while linkId keeps its own name.
     */
    @Parcelize
    data class Block(
        var image: Image? = null,
        var link: String? = null,
        val linkId: String? = null,
        @SerializedName("id")
        val pixelframeId: String? = null
    ) : Parcelable

    @Parcelize
    data class Image(
        var src: TDSImage? = null,
        var thumbnail: TDSImage? = null
    ) : Parcelable
}
