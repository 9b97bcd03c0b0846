package com.yahoo.mobile.client.android.tripledots.model.gql

import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.utils.GsonUtils

/**
 * A coupon counts only when isPublic is explicitly true; null means no coupon.
 */
fun TDSMessageDigest.hasCoupon(): Boolean = coupon?.isPublic == true

val TDSBizConnectEntity.isActive: Boolean
    get() = (status == "ACTIVE")

val TDSBizConnectEntity.isFriend: Boolean
    get() = friend?.isFriend == true

/**
 * A non-empty mall store id wins; otherwise falls back to the first extension's partnerCode.
 */
fun TDSBizConnectEntity.mallStoreId(): String? {
    mallStore?.storeId?.takeUnless { it.isNullOrEmpty() }?.let {
        return it
    }

    // Otherwise only the first e-commerce extension is considered, and only if it is a store id of the mall.
    val ecExtension = ecExtensions?.firstOrNull()
    return if (ecExtension?.property == TDSBizConnectEcExtension.Property.STORE
            && ecExtension.dataSourceType == TDSBizConnectEcExtension.DataSourceType.STORE_ID) {
        ecExtension.partnerCode
    } else {
        null
    }
}

fun TDSMessageDigest.toTDSMessage(): TDSMessage = TDSMessage(
        createdAt = uts,
        content = when {
            // An image takes precedence over text; with neither, the message has null content.
            !this.image.isNullOrEmpty() -> {
                TDSMessageContentImage(
                        image = TDSImage(imageUrl = image),
                )
            }
            !this.text.isNullOrEmpty() -> {
                TDSMessageContentText(text = text)
            }
            else -> null
        },
)

/**
 * Any parse failure, including malformed JSON, yields an empty list instead of throwing.
 */
fun String.toBizConnectEntityBrief(): List<Pair<String, String>> {
    return try {
        val brief = GsonUtils.gson.fromJson(this, BizConnectEntityBrief::class.java)
        brief.map {
            // Missing title or summary becomes an empty string, so every entry keeps a non-null
            // pair.
            Pair(it.title ?: "", it.summary ?: "")
        }
    } catch (t: Throwable) {
        emptyList()
    }
}
