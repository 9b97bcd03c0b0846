/*
 * Image message content that holds origin, thumbnail and src images plus an id serialized under
 * "id". Before upload, a bubble is built from a local file path with a placeholder id. After
 * upload, updateImage fills the three images from the upload result. isValid accepts either the
 * full server image set or just a local path. That lets the uploading bubble pass validation
 * before any server image exists.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentImage(
    var origin: TDSImage? = null,
    var thumbnail: TDSImage? = null,
    var src: TDSImage? = null,
    @SerializedName("id")
    var pixelframeId: String? = null
) : TDSMessageContent() {

    // Local file shown while the image has not been uploaded yet
    @IgnoredOnParcel
    @Transient
    var localImagePath: String? = null

    override val messageType: TDSMessageType
        get() = TDSMessageType.IMAGE

    override val version: String
        get() = "1"

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        return if (isSentByMe) {
            string(R.string.tds_channel_list_sent_display_text_image)
        } else {
            // A null senderTitle is passed as an empty string, so the received-message format
            // string always gets an argument.
            string(R.string.tds_channel_list_received_display_text_image, senderTitle.orEmpty())
        }
    }

    override fun createReplyMessageMetaData(): ReplyMessageMetaData {
        return ReplyMessageMetaData(
            description = string(R.string.tds_reply_message_view_image),
            imageUrl = thumbnail?.url
        )
    }

    /**
     * For example, a freshly created uploading bubble has all three images null but localImagePath
     * set, so it is valid.
     */
    override fun isValid() = (origin != null && thumbnail != null && src != null) || localImagePath != null

    internal fun updateImage(result: ImageUploadResult) {
        val images = result.image.orEmpty()
        // Each image is picked by its rule name; if no entry matches, the field becomes null.
        origin = images.firstOrNull { "origin" == it.rule }
        thumbnail = images.firstOrNull { "resize05" == it.rule }
        // Unlike origin and thumbnail, src is never left null after an update because it falls
        // back to noImage.
        src = result.src ?: TDSImage.noImage
        pixelframeId = result.pixelframeId
    }

    companion object {
        /**
         * Both sender and displaySender are the current registered id, and isSentByMe is true, so
         * the bubble renders as the user's own message.
         */
        internal fun createImageUploadingBubble(imagePath: String): MessageBubble {
            val senderId = UserProfileRegistry.getCurrentRegisterId()
            val tdsMessage = TDSMessageContentImage(pixelframeId = "uploading_faked_id")
            tdsMessage.localImagePath = imagePath
            return tdsMessage.createMessage().apply {
                isSentByMe = true
                sender = senderId
                displaySender = senderId
            }.let {
                MessageBubble(message = it)
            }
        }
    }
}
