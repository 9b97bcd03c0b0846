/*
 * Gson-mapped cast message that pairs an event name with details of the finished item.
 */
package com.dratemex.mobile.client.android.player.ui.cast.data.generated.castplaybackcomplete

import com.google.gson.annotations.SerializedName

data class CastPlaybackComplete @JvmOverloads constructor(
    @SerializedName("event")
    var event: String,
    @SerializedName("data")
    var data: Data
)
