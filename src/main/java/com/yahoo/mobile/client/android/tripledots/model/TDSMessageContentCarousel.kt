/*
 * Models a carousel chat message: a titled list of blocks, each with optional text, price, image
 * variants and buttons, all parcelable so they can travel in Android bundles. Whoever the sender
 * is, the carousel title serves as both reply metadata and display text, while version and message
 * type are fixed.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentCarousel(
    val title: String,
    val theme: String? = "textimage",
    val blocks: List<Block>
) : TDSMessageContent() {
    /**
     * Gson fills pixelframeId from the JSON key "id"; link, image and buttons are var, so they can
     * be replaced after parsing.
     */
    @Parcelize
    data class Block(
        val title: String? = null,
        val subtitle: String? = null,
        var link: String? = null,
        val linkId: String? = null,
        val price: String? = null,
        val specialTag: String? = null,
        var image: Image? = null,
        var buttons: List<Button>? = null,
        @SerializedName("id")
        val pixelframeId: String? = null
    ) : Parcelable

    @Parcelize
    data class Image(
        var origin: TDSImage? = null,
        var thumbnail: TDSImage? = null,
        var src: TDSImage? = null
    ) : Parcelable

    @Parcelize
    data class Button(
        val title: String? = null,
        var link: String? = null,
        val linkId: String? = null
    ) : Parcelable

    override fun createReplyMessageMetaData() = ReplyMessageMetaData(title)

    /**
     * Both parameters are ignored, so sent and received carousels show the same title.
     */
    override fun displayText(isSentByMe: Boolean, senderTitle: String?) = title

    override val version: String get() = "1"

    override val messageType: TDSMessageType get() = TDSMessageType.CAROUSEL
}
