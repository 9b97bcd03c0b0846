package com.yahoo.mobile.client.android.oldpilot.livechat.view.viewercount

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Viewer count (people watching now) and view count (total views) of one video, as the counts
 * service answers them; parcelable so the tracker can hand it to the main thread in a Bundle.
 */
@Parcelize
data class VideoViewerCount(
    val viewerCount: Long = 0,
    val viewCount: Long = 0,
) : Parcelable

/** Reads one element of the service's counts.result; missing counts read as 0. */
fun JSONObject.toVideoViewerCount(): VideoViewerCount =
    VideoViewerCount(
        viewerCount = optLong("viewerCount", 0),
        viewCount = optLong("viewCount", 0),
    )
