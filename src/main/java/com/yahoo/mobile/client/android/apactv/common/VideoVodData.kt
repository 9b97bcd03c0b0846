package com.yahoo.mobile.client.android.apactv.common

import com.yahoo.mobile.client.android.apactv.model.content.Video

/**
 * Vod payload that carries only a video, with no channel info.
 */
class VideoVodData(val video: Video): VodData()
