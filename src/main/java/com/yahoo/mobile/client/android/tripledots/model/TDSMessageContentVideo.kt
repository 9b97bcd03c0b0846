/*
 * Holds a video chat message whose JSON id maps to pixelframeId, plus a local video URI and
 * thumbnail path kept only on the device. It supplies the message type, version, reply preview and
 * channel-list text, and turns the stored URI string back into a Uri.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentVideo(
    @SerializedName("id")
    var pixelframeId: String? = null,
    var src: TDSVideo? = null,
    var resizeVideos: List<TDSVideo>? = null,
    var thumbnail: TDSVideo.Thumbnail?
) : TDSMessageContent() {

    /**
     * Declared in the class body and marked transient, so Gson skips it, and Parcelize and the
     * data class equals, hashCode and copy leave it out.
     */
    @Transient
    private var localVideoUri: String? = null

    @Transient
    var localThumbnailPath: String? = null

    override val messageType: TDSMessageType
        get() = TDSMessageType.VIDEO

    override val version: String
        get() = "1"

    internal override fun createReplyMessageMetaData(): ReplyMessageMetaData {
        return ReplyMessageMetaData(
            description = string(R.string.tds_reply_message_view_video),
            imageUrl = thumbnail?.url
        )
    }

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        return if (isSentByMe) {
            string(R.string.tds_channel_list_sent_display_text_video)
        } else {
            // A null sender title is formatted as an empty string rather than the text null.
            string(R.string.tds_channel_list_received_display_text_video, senderTitle ?: "")
        }
    }

    val localVideoUriOrNull: Uri?
        get() = try {
            Uri.parse(localVideoUri)
        } catch (throwable: Throwable) {
            TDSLog.e(TAG, throwable.stackTraceString)
            null
        }

    fun setLocalVideoUri(uri: Uri) {
        localVideoUri = uri.toString()
    }

    companion object {
        private const val TAG = "TDSMessageContentVideo"
    }
}
