package com.yahoo.mobile.client.android.apactv.ncp.repository

import com.yahoo.mobile.client.android.apactv.ncp.model.InflatableStream
import com.yahoo.mobile.client.android.apactv.ncp.model.NCPP13nStream
import com.yahoo.mobile.client.android.apactv.ncp.model.NCPVideo
import com.yahoo.mobile.client.android.apactv.ncp.model.NCPVideoStream

/**
 * Fetches return null when no stream is produced; inflate returns a nullable Boolean and takes a
 * per-item transformer rather than a per-stream one.
 */
interface NcpVideoRepository {

    /**
     * get initial vod stream by video id
     */
    suspend fun <T : InflatableStream<*>> fetchVodStreamById(
        videoId: String,
        count: Int,
        transformer: (NCPVideoStream) -> T
    ): T?

    /**
     * get initial vod stream by video alias
     */
    suspend fun <T : InflatableStream<*>> fetchVodStreamByAlias(
        videoAlias: String,
        count: Int,
        transformer: (NCPVideoStream) -> T
    ): T?

    /**
     * get the personalized stream, at most [maxFetchCount] videos, of the given config type
     */
    suspend fun <T : InflatableStream<*>> fetchP13nStream(
        maxFetchCount: Int,
        configType: String,
        transformer: (NCPP13nStream) -> T
    ): T

    /**
     * get the video of the program that is on air now
     */
    suspend fun <T> fetchCurrentProgram(transformer: (NCPVideo) -> T): T

    suspend fun <T> inflate(
        inflatableStream: InflatableStream<T>, count: Int, offset: Int = 0,
        transformer: (NCPVideo) -> T
    ): Boolean?
}
