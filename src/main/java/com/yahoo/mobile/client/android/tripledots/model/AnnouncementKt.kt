/*
 * Maps a message's content to a short announcement title according to its message type. Types that
 * carry text give their own text or title, media-like types give a localized resource string, and
 * anything else gives an empty string.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R

/**
 * Null content gives a null messageType, which falls to the else branch and returns "". Each cast
 * assumes that messageType matches the concrete subclass; if they differ, a ClassCastException is
 * thrown.
 */
internal fun getTitle(messageContent: TDSMessageContent?): String = when (messageContent?.messageType) {
    TDSMessageType.TEXT -> (messageContent as TDSMessageContentText).content
    TDSMessageType.IMAGE -> string(R.string.tds_channel_announcements_image)
    TDSMessageType.VIDEO -> string(R.string.tds_channel_announcements_video)
    TDSMessageType.LISTING -> (messageContent as TDSMessageContentListing).title
    TDSMessageType.ORDER -> string(R.string.tds_channel_announcements_order)
    TDSMessageType.COLLECTION -> (messageContent as TDSMessageContentCollection).title
    TDSMessageType.CAMPAIGN -> "request_extra"
    TDSMessageType.STICKER -> string(R.string.tds_channel_announcements_sticker)
    TDSMessageType.EVENT -> (messageContent as TDSMessageContentEvent).content
    TDSMessageType.CAROUSEL -> (messageContent as TDSMessageContentCarousel).title
    TDSMessageType.BIZCONNECT_COUPON -> (messageContent as TDSMessageContentBizConnectCoupon).title
    else -> ""
} as String
