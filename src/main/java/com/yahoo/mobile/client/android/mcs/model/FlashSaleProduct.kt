/*
 * Holds one product of a flash-sale activity as Gson decodes it, with prices kept as strings and
 * stock kept as two separate counts.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every parameter has a default, so a missing isHot or stock key gives false or 0 instead of null.
 * Because this is a plain class rather than a data class, two instances compare by identity.
 */
class FlashSaleProduct(
        val id: String? = null,
        val actId: String? = null,
        val title: String? = null,
        val imageUrl: String? = null,
        val isHot: Boolean = false,
        val itemUrl: String? = null,
        val price: String? = null,
        val promotionPrice: String? = null,
        val promotionTitle: String? = null,
        val property: String? = null,
        val propertyProductId: String? = null,

        @SerializedName("startTs")
        val startTime: Date? = null,
        @SerializedName("endTs")
        val endTime: Date? = null,
        @SerializedName("createdTs")
        val createdTime: Date? = null,
        @SerializedName("modifiedTs")
        val modifiedTime: Date? = null,
        val sort: String? = null,
        val inStockCount: Int = 0,
        val totalStockCount: Int = 0,
        val status: String? = null,
        val isYahooMediaOnly: Boolean = false)
