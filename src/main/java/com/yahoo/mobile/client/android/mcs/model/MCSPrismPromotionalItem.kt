/*
 * Gson model of a promotion, whose price is read from promo_price.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName

class MCSPrismPromotionalItem(
    @SerializedName(value = "promo_price")
    val promotionPrice: String?,
    val title: String?,
    val url: String?
)
