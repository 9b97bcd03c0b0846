package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi
import kotlinx.parcelize.Parcelize

/**
 * Models a media file of an ad tag.
 * @param mediaUrl The URL of the ad.
 * @param delivery The ad delivery method.
 * @param type The mime type of the ad stream.
 * @param bitrate The bitrate of the ad.
 * @param width The width of the ad in pixels.
 * @param height The height of the ad in pixels.
 */
@InternalApi
@Parcelize
data class MediaFile(
    val delivery: String = "",
    val type: String = "",
    val bitrate: Int = -1,
    val width: Int = -1,
    val height: Int = -1,
    val mediaUrl: String = ""
) : Parcelable
