/*
 * Models an event read from snake_case JSON keys, with optional image dimensions and a display
 * flag.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Kotlin generates a no-argument constructor; through it a missing
 * is_display key leaves isDisplay true.
 */
data class UtherEvent(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val tag: String? = null,
    @SerializedName("short_description")
    val shortDescription: String? = null,
    @SerializedName("discount_wording")
    val discountWording: String? = null,
    val type: String? = null,
    val url: String? = null,
    @SerializedName("start_time")
    val startTime: String? = null,
    @SerializedName("end_time")
    val endTime: String? = null,
    @SerializedName("group_id")
    val groupId: String? = null,
    val images: List<UtherImageDimensions>? = null,
    @SerializedName("is_display")
    val isDisplay: Boolean = true
)
