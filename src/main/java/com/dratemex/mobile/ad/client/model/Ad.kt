package com.dratemex.mobile.ad.client.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One ad of a pod, as the breaks response lists it. The response names the kind of ad in "type"
 * (the [AdType] serialized names); a skip offset below zero means the ad is not skippable.
 */
@Parcelize
data class Ad(
    @SerializedName("type") val adType: AdType = AdType.UNDEFINED,
    val adData: Map<String, String> = emptyMap(),
    val mediaFiles: List<MediaFile> = emptyList(),
    val clickThroughUrl: String = "",
    val skipOffset: Float = -1f
) : Parcelable
