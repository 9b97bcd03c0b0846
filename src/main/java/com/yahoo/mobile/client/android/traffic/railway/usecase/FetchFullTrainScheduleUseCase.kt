/*
 * Gathers every page of a train schedule search into one list. The public entry unpacks a search
 * condition into a private loop that keeps calling the page fetcher with a growing skip offset and
 * converts each page. It stops at the reported total, at an empty page or at a failed fetch.
 */
package com.yahoo.mobile.client.android.traffic.railway.usecase

import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchCondition
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult
import com.yahoo.mobile.client.android.traffic.railway.model.result.toTrainInfo

/**
 * Fetches full train schedule using [FetchTrainScheduleUseCase] to fetch all the pages.
 */
class FetchFullTrainScheduleUseCase(
    private val fetchTrainScheduleUseCase: FetchTrainScheduleUseCase = FetchTrainScheduleUseCase(),
) {

    suspend operator fun invoke(searchCondition: TrainSearchCondition): List<TrainSearchResult> {
        return invoke(
            fromStationId = searchCondition.fromStationId,
            toStationId = searchCondition.toStationId,
            startDatetime = searchCondition.startDatetime,
            endDatetime = searchCondition.endDatetime,
            datetimeTarget = searchCondition.searchOption.datetimeTarget,
        )
    }

    private suspend operator fun invoke(
        fromStationId: String,
        toStationId: String,
        startDatetime: String,
        endDatetime: String,
        datetimeTarget: String,
    ): List<TrainSearchResult> {
        var done = false

        // Number of trains we fetched from API.
        var totalFetchedTimes = 0
        // -1 means the total hasn't been read yet. Only the first successful page sets it, and a
        // missing total becomes 0, which ends the loop after that page.
        var totalTrains = -1

        val allTrains = mutableListOf<TrainSearchResult>()

        while (!done) {
            val resultDto = fetchTrainScheduleUseCase(
                fromStationId = fromStationId,
                toStationId = toStationId,
                startDatetime = startDatetime,
                endDatetime = endDatetime,
                skip = totalFetchedTimes,
                datetimeTarget = datetimeTarget,
            )
            if (resultDto.isSuccess) {
                val resp = resultDto.getOrThrow()
                if (totalTrains == -1) {
                    totalTrains = resp.total ?: 0
                }
                val trains = resp.trainTimetables ?: listOf()

                // The offset counts raw timetables, so entries that toTrainInfo drops still move
                // the next page forward; for example, 10 received and 8 kept gives a skip of 10.
                totalFetchedTimes += trains.size
                allTrains += trains
                    .mapNotNull { it.toTrainInfo() }
                done = allTrains.size >= totalTrains || trains.isEmpty()
            }
            // On failure, the trains gathered so far are still returned.
            if (resultDto.exceptionOrNull() != null) {
                done = true
            }
        }
        return allTrains.toList()
    }
}
