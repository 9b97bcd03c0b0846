package com.yahoo.mobile.client.android.apactv.tvstream.repository

import com.yahoo.mobile.client.android.apactv.model.stream.Entity
import com.yahoo.mobile.client.android.apactv.model.stream.StreamList
import com.yahoo.mobile.client.android.apactv.ncp.model.InflatableStream

/**
 * A contract that handles retrieving videos
 */
interface VideoRepository {

    /**
     * Fetch the raw data for the named page ([alias]) with [transformer] that transforms
     * data into a suitable [InflatableStream] subtype
     */
    suspend fun <T : InflatableStream<*>> fetchVideoStream(
            alias: String,
            count: Int,
            transformer: (StreamList) -> T): T

    /**
     * Update the data for [inflatableStream], by inflating [count] items using [transformer]
     * and returns whether there's any data that got inflated
     */
    suspend fun <T> inflate(inflatableStream: InflatableStream<T>,
                            count: Int,
                            transformer: (Entity) -> T): Boolean
}
