package com.yahoo.mobile.client.android.apactv.ncp.model

/**
 * @param originVideo indicates origin video
 * @param videoList indicates merged video list from each load more
 * @param loadMoreUuidList the uuid list indicates each load more
 */
data class NCPVideoStream(
    val originVideo: NCPVideo,
    val videoList: List<NCPVideo>,
    val loadMoreUuidList: MutableList<String>
)
