/*
 * Holds the reported cast playback status, such as state, position and duration, under the JSON
 * names given.
 */
package com.dratemex.mobile.client.android.player.ui.cast.data.generated.caststatus

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON leave mute and showCC true, isLive
 * false, numbers zero and strings empty.
 */
data class Data @JvmOverloads constructor(
    @SerializedName("uuid")
    var uuid: String = "",
    @SerializedName("playbackState")
    var playbackState: String = "",
    @SerializedName("mute")
    var mute: Boolean = true,
    @SerializedName("showCC")
    var showCC: Boolean = true,
    @SerializedName("playbackPosition")
    var playbackPosition: Int = 0,
    @SerializedName("duration")
    var duration: Int = 0,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("selectedCCLang")
    var selectedCCLang: String = "",
    @SerializedName("isLive")
    var isLive: Boolean = false
)
