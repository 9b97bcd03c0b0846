/*
 * Models a parcelable business entity read from JSON, with extension helpers that derive flags
 * from its nullable fields, resolve a mall store id from two possible sources, and convert message
 * digests and brief strings into display-ready values.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.utils.GsonUtils
import kotlinx.parcelize.Parcelize

/**
 * Only a present coupon whose isPublic is exactly true counts; a null coupon or null flag gives
 * false.
 */
fun TDSMessageDigest.hasCoupon(): Boolean = coupon?.isPublic == true

/**
 * The comparison is case-sensitive, so a null or differently cased status is inactive.
 */
val TDSBizConnectEntity.isActive: Boolean
    get() = (status == "ACTIVE")

val TDSBizConnectEntity.isFriend: Boolean
    get() = friend?.isFriend == true

fun TDSBizConnectEntity.mallStoreId(): String? {
    // A null or empty storeId falls through to the extension check.
    mallStore?.storeId?.takeUnless { it.isNullOrEmpty() }?.let {
        return it
    }

    // Otherwise only the first e-commerce extension is considered, and only if it is a store id of the mall.
    val ecExtension = ecExtensions?.firstOrNull()
    // For example, property STORE (wire value MALL) with dataSourceType STORE_ID returns
    // partnerCode, which may itself be null; any other pair returns null.
    return if (ecExtension?.property == TDSBizConnectEcExtension.Property.STORE
            && ecExtension.dataSourceType == TDSBizConnectEcExtension.DataSourceType.STORE_ID) {
        ecExtension.partnerCode
    } else {
        null
    }
}

fun TDSMessageDigest.toTDSMessage(): TDSMessage = TDSMessage(
        sendTime = uts,
        content = when {
            // Image wins: a digest with both image and text becomes an image message and the text
            // is dropped; with neither, content is null.
            !this.image.isNullOrEmpty() -> {
                TDSMessageContentImage(
                        origin = TDSImage(url = image),
                )
            }
            !this.text.isNullOrEmpty() -> {
                TDSMessageContentText(content = text)
            }
            else -> null
        },
)

fun String.toBizConnectEntityBrief(): List<Pair<String, String>> {
    // Any failure, including malformed JSON or a null parse result reaching map, is caught and
    // yields an empty list instead of throwing.
    return try {
        val brief = GsonUtils.gson.fromJson(this, BizConnectEntityBrief::class.java)
        brief.map {
            // Missing titles or summaries become empty strings, so each pair holds two non-null
            // values.
            Pair(it.title ?: "", it.summary ?: "")
        }
    } catch (t: Throwable) {
        emptyList()
    }
}

/**
 * Two fields are read from differently named JSON keys, imMessage and imRawMessage; lastMessage is
 * var, so it can be replaced after construction.
 */
@Parcelize
data class TDSBizConnectEntity(
    val id: String? = null,
    val property: String? = null,
    val userId: String? = null,
    val type: String? = null,
    val status: String? = null,
    val region: String? = null,
    val title: String? = null,
    val brief: String? = null,
    val description: String? = null,
    val categoryIds: List<String>? = null,
    val categories: List<TDSBizConnectCategory>? = null,
    val ecExtensions: List<TDSBizConnectEcExtension>? = null,
    val hashtags: List<String>? = null,
    val imChannelId: String? = null,
    val avatar: TDSImage? = null,
    val badges: List<TDSBizConnectBadge>? = null,
    val friend: TDSBizConnectFriend? = null,
    val friendCount: Int = 0,
    val mallStore: TDSBizConnectMallStore? = null,
    val alias: String? = null,
    @SerializedName("imMessage")
    val lastMessageDigest: TDSMessageDigest? = null,
    val coupon: TDSCoupon? = null,
    @SerializedName("imRawMessage")
    var lastMessage: TDSBizConnectRawMessage? = null
) : Parcelable
