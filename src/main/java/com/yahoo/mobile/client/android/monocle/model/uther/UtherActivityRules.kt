/*
 * Gson fills these activity rule fields, reading the snake_case JSON keys given in each annotation
 * into the camelCase properties.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

data class UtherActivityRules(
    val type: Int = 0,
    @SerializedName("discount_price") val discountPrice: Int = 0,
    @SerializedName("price_limit") val priceLimit: Int = 0,
    @SerializedName("short_description") val shortDescription: String? = null,
)
