/*
 * Gson-mapped cast message that pairs an event name with its playback progress payload, both
 * defaulting to empty values.
 */
package com.dratemex.mobile.client.android.player.ui.cast.data.generated.playbackprogress

import com.google.gson.annotations.SerializedName

data class CastPlaybackProgress @JvmOverloads constructor(
    @SerializedName("event")
    var event: String = "",
    @SerializedName("data")
    var data: Data = Data())
