/*
 * Campaign record that Gson maps from snake_case JSON keys, nesting image entries and a discount
 * rule.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

data class UtherCampaigns(
        val id: String? = null,
        @SerializedName("redeem_end_ts")
        val redeemEndTs: Long = 0,
        @SerializedName("redeem_start_ts")
        val redeemStartTs: Long = 0,
        val count: String? = null,
        val title: String? = null,
        val description: String? = null,
        val images: List<UtherCampaignImage>? = null,
        @SerializedName("discount_rule")
        val discountRule: UtherDiscountRule? = null
)
