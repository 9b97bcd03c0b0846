/*
 * Mutable, parcelable playback state for a video: start time from zero, with autoplay and mute
 * both on by default.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.video

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSVideoState(
    var startTime: Long = 0,
    var isAutoPlay: Boolean = true,
    var isMuted: Boolean = true
) : Parcelable
