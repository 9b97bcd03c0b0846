/*
 * Gives each message type its string value and maps a raw type string, plus an optional recall
 * status, to the content class for that message. Parcelize lets an enum value be written to a
 * Parcel. A recall status takes priority over the type string, and a null or unknown type gives
 * null.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class TDSMessageType(val value: String) : Parcelable {
    TEXT("text"),
    IMAGE("image"),
    STICKER("sticker"),
    LISTING("listing"),
    ORDER("order"),
    AUTO_QNA("autoqna"),
    SYSTEM("system"),
    COLLECTION("collection"),
    CAMPAIGN("campaign"),
    EVENT("event"),
    VIDEO("video"),
    BIZCONNECT("biz"),
    AUTO_MSG("automsg"),
    CAROUSEL("carousel"),
    ARTICLE("article"),
    BIZCONNECT_COUPON("bizConnectCoupon");

    companion object {
        /**
         * Matching uses the exact, case-sensitive value strings, so "Text" returns null.
         */
        fun getModelClass(
            type: String?,
            recallStatus: TDSMessage.RecallStatus? = null
        ): Class<out TDSMessageContent>? {
            // Any non-null recall status wins before the type is checked, so a recalled "image"
            // message resolves to TDSMessageContentSystem.
            if (recallStatus != null) {
                return TDSMessageContentSystem::class.java
            }
            return when (type) {
                // A null type returns null, the same result as an unrecognised string in the else
                // branch.
                null -> null
                TEXT.value -> TDSMessageContentText::class.java
                IMAGE.value -> TDSMessageContentImage::class.java
                STICKER.value -> TDSMessageContentSticker::class.java
                LISTING.value -> TDSMessageContentListing::class.java
                ORDER.value -> TDSMessageContentOrder::class.java
                AUTO_QNA.value -> TDSMessageContentAutoQna::class.java
                SYSTEM.value -> TDSMessageContentSystem::class.java
                COLLECTION.value -> TDSMessageContentCollection::class.java
                CAMPAIGN.value -> TDSMessageContentCampaign::class.java
                EVENT.value -> TDSMessageContentEvent::class.java
                VIDEO.value -> TDSMessageContentVideo::class.java
                AUTO_MSG.value -> TDSMessageContentAutoMsg::class.java
                BIZCONNECT.value -> TDSMessageContentBizConnect::class.java
                CAROUSEL.value -> TDSMessageContentCarousel::class.java
                ARTICLE.value -> TDSMessageContentArticle::class.java
                BIZCONNECT_COUPON.value -> TDSMessageContentBizConnectCoupon::class.java
                else -> null
            }
        }
    }
}
