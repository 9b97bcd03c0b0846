package com.yahoo.mobile.client.android.traffic.railway.repository

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.yahoo.mobile.client.android.traffic.data.TrafficApiClient
import com.yahoo.mobile.client.android.traffic.railway.model.TrainDelayInfo
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSchedule
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Train schedules between two stations and the live delays of trains, read from the traffic
 * server. Answers are JSON in the shape of [TrainSchedule] and [TrainDelayInfo].
 */
class TrainScheduleRepository(
    private val apiClient: TrafficApiClient = TrafficApiClient(),
) {
    private val gson: Gson = GsonBuilder().setDateFormat(DATE_FORMAT).create()

    /**
     * One page (top trains after the first skip) of the trains from fromStationId to
     * toStationId whose departure or arrival (datetimeTarget) is between startDatetime and
     * endDatetime.
     */
    suspend fun searchTrain(
        fromStationId: String,
        toStationId: String,
        startDatetime: String,
        endDatetime: String,
        top: Int,
        skip: Int,
        datetimeTarget: String,
    ): Result<TrainSchedule> = runCatching {
        val path = PATH_SCHEDULE + query(
            "fromStationId" to fromStationId,
            "toStationId" to toStationId,
            "startDatetime" to startDatetime,
            "endDatetime" to endDatetime,
            "top" to top.toString(),
            "skip" to skip.toString(),
            "datetimeTarget" to datetimeTarget,
        )
        gson.fromJson(get(path), TrainSchedule::class.java)
    }

    /**
     * The current delays of the given trains (by train number), as one result.
     */
    fun fetchDelayedTrain(trains: List<String>): Flow<Result<List<TrainDelayInfo>>> = flow {
        emit(runCatching {
            val path = PATH_DELAY + query("trains" to trains.joinToString(","))
            gson.fromJson(get(path), Array<TrainDelayInfo>::class.java).toList()
        })
    }

    private suspend fun get(path: String): String =
        apiClient.commonServerClient.suspendRawGet(path).getBody()
            ?: throw IOException("Empty body for $path")

    private fun query(vararg params: Pair<String, String>): String =
        params.joinToString("&", prefix = "?") { (key, value) ->
            key + "=" + URLEncoder.encode(value, "UTF-8")
        }

    private companion object {
        const val PATH_SCHEDULE = "api/railway/schedule"
        const val PATH_DELAY = "api/railway/delay"
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX"
    }
}
