/*
 * Holds one promotion read by Gson from JSON. Unlike the product promotion, its start and end
 * times are Long values and its activity type is an Int, and all three default to zero.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

data class UtherPromotion (
    val id: String? = null,
    val title: String? = null,
    @SerializedName("short_description")
    val shortDescription: String? = null,
    @SerializedName("start_time")
    val startTime: Long = 0,
    @SerializedName("end_time")
    val endTime: Long = 0,
    val url: String? = null,
    @SerializedName("activity_type")
    val activityType: Int = 0,
    val property: String? = null
)
