/*
 * Describes one flash-sale activity as Gson reads it from JSON: the @SerializedName keys ending in
 * Ts fill the four Date fields, and products holds the nested product records.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and any key
 * missing from the JSON leaves its field null.
 */
data class FlashSaleActivity(
        val id: String? = null,
        val actGroupId: String? = null,
        val actKey: String? = null,
        val dataKey: String? = null,

        @SerializedName("createdTs")
        val createdTime: Date? = null,
        @SerializedName("startTs")
        val startTime: Date? = null,
        @SerializedName("endTs")
        val endTime: Date? = null,
        @SerializedName("modifiedTs")
        val modifiedTime: Date? = null,
        val status: String? = null,
        val imageUrl: String? = null,
        val products: List<FlashSaleProduct>? = null
)
