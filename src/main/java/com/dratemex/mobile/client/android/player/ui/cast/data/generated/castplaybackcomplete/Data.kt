/*
 * Describes the finished item. Every parameter has a default, so keys missing from the JSON stay
 * empty or zero.
 */
package com.dratemex.mobile.client.android.player.ui.cast.data.generated.castplaybackcomplete

import com.google.gson.annotations.SerializedName

data class Data @JvmOverloads constructor(
    @SerializedName("uuid")
    var uuid: String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("description")
    var description: String = "",
    @SerializedName("duration")
    var duration: Int = 0
)
