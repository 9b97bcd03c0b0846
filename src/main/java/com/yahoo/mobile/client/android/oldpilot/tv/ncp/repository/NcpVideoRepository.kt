package com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository

import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.InflatableStream
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPP13nStream
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideo
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoStream

/**
 * Every fetch takes a transformer, so callers get their own item type and never handle NCPVideo
 * directly.
 */
interface NcpVideoRepository {

    // get the video meta data with a list of ids
    suspend fun <T> fetchVideoMeta(
        ids: List<String>,
        transformer: (NCPVideo) -> T
    ): List<T>

    // fetch current program video
    suspend fun <T> fetchCurrentProgram(
        transformer: (NCPVideo) -> T
    ): T

    // fetch videos by passing alias or uuid
    suspend fun <T> fetchCategoryVideoList(
        alias: String?,
        uuid: String?,
        start: Int,
        count: Int,
        titleReceiver: ((String) -> Unit)?,
        transformer: (NCPVideo) -> T
    ): List<T>

    // fetch P13n stream
    suspend fun <T : InflatableStream<*>> fetchP13nStream(
        count: Int,
        transformer: (NCPP13nStream) -> T
    ): T

    /**
     * Builds a stream around one video looked up by id, plus up to count related videos.
     */
    suspend fun <T : InflatableStream<*>> fetchVodStreamById(
        videoId: String,
        count: Int,
        transformer: (NCPVideoStream) -> T
    ): T

    /**
     * Same as fetchVodStreamById, but the origin video is looked up by alias.
     */
    suspend fun <T : InflatableStream<*>> fetchVodStreamByAlias(
        videoAlias: String,
        count: Int,
        transformer: (NCPVideoStream) -> T
    ): T

    // look for related videos to fill the inflatable stream
    suspend fun <T> inflate(
        inflatableStream: InflatableStream<T>,
        count: Int,
        transformer: (NCPVideo) -> T
    ): Boolean

}
