/*
 * Models a coupon as a Parcelable value object that can travel in Android bundles, with defaults
 * for fields the JSON omits. Status maps wire strings onto enum constants, isAllRedeemed reads the
 * stock counter, and an extension property builds a link from the id.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BizConnectCoupon(
    val id: String? = null,
    val entityAlias: String? = null,
    val title: String? = null,
    val description: String? = null,
    val categoryId: String? = null,
    val isPublic: Boolean = false,
    val image: BizConnectImage? = null,
    val acquireStartTs: String? = null,
    val acquireEndTs: String? = null,
    val redeemStartTs: String? = null,
    val redeemEndTs: String? = null,
    val acquireStopped: Boolean = false,
    val redeemStopped: Boolean = false,
    val totalQuantity: Int = -1,
    val maxQuantityPerUser: Int = 1,
    val remainingQuantity: Int = -1,
    val status: Status? = null,
    val entity: TDSBizConnectEntity? = null,
) : Parcelable {

    enum class Status {
        @SerializedName("DRAFT")
        DRAFT,

        @SerializedName("ACTIVATED")
        ACTIVATED,

        @SerializedName("STOPPED")
        STOPPED,

        @SerializedName("NOT_STARTED")
        NOT_STARTED,

        @SerializedName("STARTED")
        STARTED,

        @SerializedName("ENDED")
        ENDED,
    }

    /**
     * True only when the count is exactly 0, so the default of -1 and any positive count both give
     * false.
     */
    fun isAllRedeemed(): Boolean {
        return remainingQuantity == 0
    }

}

/**
 * Interpolates id into a fixed link, and a null id becomes the text null.
 */
val BizConnectCoupon.url: String get() = "https://shop.example/coupon/${this.id}"
