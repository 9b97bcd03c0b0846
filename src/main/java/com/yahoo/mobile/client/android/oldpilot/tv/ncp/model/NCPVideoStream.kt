/*
 * Immutable result of a video stream lookup: the origin video, related videos and UUIDs for
 * loading more.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

data class NCPVideoStream(
    val originVideo: NCPVideo,
    val videoList: List<NCPVideo>,
    val loadMoreUuidList: List<String>
)
