/*
 * Builds a flow that maps train numbers to delay times for a list of schedule results. If no
 * train's delayed departure lies after the given time, it emits one empty map and never calls the
 * repository. Otherwise it asks the repository about every train and turns each emitted result
 * into a map, and a failed result gives an empty map.
 */
package com.yahoo.mobile.client.android.traffic.railway.usecase

import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult
import com.yahoo.mobile.client.android.traffic.railway.repository.TrainScheduleRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class FetchDelayedTrainUseCase(
    private val repo: TrainScheduleRepository = TrainScheduleRepository(),
) {
    suspend operator fun invoke(trains: List<TrainSearchResult>, currentTimeMillis: Long): Flow<Map<String, Int>> {
        // One train with a delayed departure after now is enough to query the whole list; for
        // example, three trains with one at now+60000 sends all three numbers.
        val hasAnyDelayedTrain = trains.firstOrNull { result -> result.delayedDepartureMillis > currentTimeMillis } != null
        val trainsToSearch = if (hasAnyDelayedTrain) trains.map { result -> result.number } else listOf()

        if (trainsToSearch.isEmpty()) {
            return flow {
                emit(mapOf())
            }
        }

        return repo.fetchDelayedTrain(trains = trainsToSearch)
            .map { result ->
                val delayedTrains = if (result.exceptionOrNull() == null) result.getOrThrow() else listOf()
                // Here we have a map for train and its delay time.
                val trainDelayMap = mutableMapOf<String, Int>()
                // Entries without a train number are skipped, a missing delay counts as 0, and a
                // repeated number keeps the last delay seen.
                delayedTrains.forEach { delay ->
                    val trainNo = delay.trainNo ?: return@forEach
                    val delayTime = delay.delayTime ?: 0
                    trainDelayMap[trainNo] = delayTime
                }
                trainDelayMap.toMap()
            }
    }
}
