package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi
import kotlinx.parcelize.Parcelize

/**
 * Data class holding the click data of a video.
 *
 */
@InternalApi
@Parcelize
data class VideoClicks(
    /* A list of clickThrough URIs */
    val clickThroughList: List<String> = emptyList(),
    /* A list of clickTracking URIs */
    val clickTrackingList: List<String> = emptyList()
) : Parcelable
