/*
 * Holds one product promotion read by Gson from JSON, with @SerializedName mapping the snake_case
 * keys onto these camelCase properties.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

/**
 * Price, start time and end time stay raw strings, so any parsing or formatting is left to the
 * code that reads them.
 */
data class UtherProductPromotion (
    val id: String? = null,
    @SerializedName("short_description")
    val shortDescription: String? = null,
    @SerializedName("start_time")
    val startTime: String? = null,
    @SerializedName("logo_url")
    val logoUrl: String? = null,
    val price: String? = null,
    @SerializedName("end_time")
    val endTime: String? = null,
    @SerializedName("banner_url")
    val bannerUrl: String? = null,
    val title: String? = null,
    val url: String? = null,
    @SerializedName("audience_type")
    val audienceType: String? = null
)
