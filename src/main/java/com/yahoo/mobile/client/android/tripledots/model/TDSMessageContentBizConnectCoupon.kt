/*
 * Holds a coupon message's content: an id, a title, an optional end time, an image and a list of
 * buttons. It can be written to a parcel and is read from JSON with Gson. The reply preview and
 * the channel-list text both show only the title. The coupon's status and acquire start time are
 * kept outside the constructor, so a caller has to fill them in again after the object is read
 * back.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessageContentBizConnectCoupon(
    val id: String,
    val title: String,
    val endTime: String? = null,
    var image: Image? = null,
    var buttons: List<Button>? = null
) : TDSMessageContent() {

    /**
     * Kotlin's Parcelize writes only primary-constructor properties, so this value is not saved to
     * the parcel. Gson also skips transient fields by default, so it must be set again after
     * either kind of restore.
     */
    @Transient
    var status: BizConnectCoupon.Status? = null
    @Transient
    var acquireStartTs: String? = null

    override val version: String
        get() = "1"

    override val messageType: TDSMessageType
        get() = TDSMessageType.BIZCONNECT_COUPON

    override fun createReplyMessageMetaData(): ReplyMessageMetaData {
        return ReplyMessageMetaData(title)
    }

    /**
     * Both arguments are ignored, so sender and receiver see the same title in the channel list.
     */
    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String {
        return title
    }

    override fun describeContents(): Int {
        return 0
    }

    @Parcelize
    data class Image(
        var origin: TDSImage? = null,
        var thumbnail: TDSImage? = null,
        var src: TDSImage? = null,
        @SerializedName("id") val pixelframeId: String? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }
    }

    @Parcelize
    data class Button(
        val id: String?,
        val title: String?,
        var link: String?,
        val linkId: String? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }
    }
}
