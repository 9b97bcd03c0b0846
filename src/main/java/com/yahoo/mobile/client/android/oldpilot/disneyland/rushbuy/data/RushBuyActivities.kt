/*
 * Immutable holders for a list of rush-buy activities with a total count, each activity owning its
 * products; only the product type is Parcelable, so one product can travel in a Bundle or Intent.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * resultsTotal is stored separately, not computed from activities.size, so the two can differ.
 */
data class RushBuyActivities(
    val activities: List<Activity>,
    val resultsTotal: Int,
) {
    /**
     * Timestamps stay raw strings; nothing here parses them or checks startTs against endTs.
     */
    data class Activity(
        val id: String,
        val actGroupId: String,
        val startTs: String,
        val endTs: String,
        val createdTs: String,
        val modifiedTs: String,
        val products: List<Product>,
        val status: RushBuyActivityStatus,
        val imageUrl: String,
    ) {
        @Parcelize
        data class Product(
            val id: String,
            val title: String,
            val imageUrl: String,
            val isHot: Boolean,
            val price: String,
            val itemUrl: String,
            val promotionPrice: String,
            val promotionTitle: String,
            val property: String,
            val propertyProductId: String,
            val startTs: String,
            val endTs: String,
            val createdTs: String,
            val modifiedTs: String,
            val sort: Int,
            val inStockCount: Int,
            val totalStockCount: Int,
            val isYahooMediaOnly: Boolean,
            val status: RushBuyProductStatus,
        ) : Parcelable
    }
}
