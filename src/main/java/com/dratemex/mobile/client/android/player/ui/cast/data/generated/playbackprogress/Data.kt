/*
 * Gson-mapped progress payload with an item uuid plus current time and duration as doubles, each
 * defaulting to an empty string or zero.
 */
package com.dratemex.mobile.client.android.player.ui.cast.data.generated.playbackprogress

import com.google.gson.annotations.SerializedName

data class Data @JvmOverloads constructor(
    @SerializedName("uuid")
    var uuid: String = "",
    @SerializedName("currentTime")
    var currentTime: Double = 0.toDouble(),
    @SerializedName("duration")
    var duration: Double = 0.toDouble())
