/*
 * Maps ad tracking event lists from JSON through Gson, with each list keyed by a lowercase name
 * such as "clickthroughs". Because every parameter has a default, Kotlin emits a no-argument
 * constructor, so Gson leaves keys absent from the JSON as empty lists. The entries stay raw
 * strings, not parsed URLs.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import com.google.gson.annotations.SerializedName

data class CustomerEvents(
    @SerializedName("clickthroughs")
    val clickThroughs: List<String> = emptyList(),
    @SerializedName("clicktrackings")
    val clickTrackings: List<String> = emptyList(),
    @SerializedName("completes")
    val completes: List<String> = emptyList(),
    @SerializedName("exitfullscreens")
    val exitFullscreens: List<String> = emptyList(),
    @SerializedName("firstquartiles")
    val firstQuartiles: List<String> = emptyList(),
    @SerializedName("impressions") val impressions: List<String> = emptyList(),
    @SerializedName("midpoints")
    val midpoints: List<String> = emptyList(),
    @SerializedName("skips") val skips: List<String> = emptyList(),
    @SerializedName("thirdquartiles")
    val thirdQuartiles: List<String> = emptyList(),
)
