/*
 * Holds five integer viewability settings as a Parcelable, each defaulting to -1.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ViewabilityRule(
        @SerializedName("c") val consecutive: Int = -1,
        @SerializedName("p") val pixels: Int = -1,
        @SerializedName("d") val duration: Int = -1,
        @SerializedName("t") val type: Int = -1,
        @SerializedName("a") val audio: Int = -1) : Parcelable
