/*
 * Immutable Parcelable media file holding a bitrate, a 360 flag and a url.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class MediaFile(
    val bitrate: Int = -1,
    val is360: Boolean = false,
    val url: String = ""
) : Parcelable
