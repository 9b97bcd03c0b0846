package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData

import kotlinx.parcelize.Parcelize

import kotlin.Pair

/**
 * Class contains data for biz connect message
 *
 * @property id biz id
 * @property type biz profile type
 * @property avatar biz avatar
 * @property badge biz badge
 * @property hashTags biz hashtags
 * @property brief biz info as key/value pairs
 */
@Parcelize
data class TDSMessageContentBizConnect(
    val id: String,
    val title: String,
    val subtitle: String? = null,
    val type: String,
    val avatar: String? = null,
    val badge: String? = null,
    val hashTags: List<String> = emptyList(),
    val brief: List<Pair<String, String>> = emptyList()
) : TDSMessageContent() {

    /**
     * Fixed type and version "1" identify this payload's format.
     */
    override val messageType: TDSMessageType
        get() = TDSMessageType.BIZCONNECT

    override val version: String
        get() = "1"

    /**
     * Only the title is shown, ignoring sender and direction; subtitle, hashtags and brief never
     * appear in the preview.
     */
    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String = title

    /**
     * Reply previews carry just the title, which is non-null, so there is no fallback case.
     */
    internal override fun createReplyMessageMetaData(): ReplyMessageMetaData = ReplyMessageMetaData(
        title
    )
}
