/*
 * Models a JSON object of seven string lists that Gson fills by matching each lowercase key in
 * SerializedName to its camel-case property.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor for Gson to call, and a
 * key missing from the JSON leaves its list empty rather than null.
 */
data class Events(@SerializedName("impressions")
                  val impressions: List<String> = emptyList(),
                  @SerializedName("firstquartiles")
                  val firstQuartiles: List<String> = emptyList(),
                  @SerializedName("midpoints")
                  val midpoints: List<String> = emptyList(),
                  @SerializedName("thirdquartiles")
                  val thirdQuartiles: List<String> = emptyList(),
                  @SerializedName("completes")
                  val completes: List<String> = emptyList(),
                  @SerializedName("clickthroughs")
                  val clickThroughs: List<String> = emptyList(),
                  @SerializedName("clicktrackings")
                  val clickTrackings: List<String> = emptyList())
