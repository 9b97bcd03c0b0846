/*
 * Runs a train schedule search between two stations over a time window. Every argument goes to the
 * repository on the IO dispatcher, and its Result comes back unchanged.
 */
package com.yahoo.mobile.client.android.traffic.railway.usecase

import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSchedule
import com.yahoo.mobile.client.android.traffic.railway.repository.TrainScheduleRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchTrainScheduleUseCase(
    private val repo: TrainScheduleRepository = TrainScheduleRepository()
) {
    suspend operator fun invoke(
        fromStationId: String,
        toStationId: String,
        startDatetime: String,
        endDatetime: String,
        top: Int = 500,
        skip: Int = 0,
        datetimeTarget: String,
    ): Result<TrainSchedule> {
        // Switching to Dispatchers.IO lets callers invoke this from the main thread. The arguments
        // are passed by position, so their order must match searchTrain.
        return withContext(Dispatchers.IO) {
            repo.searchTrain(
                fromStationId, toStationId, startDatetime, endDatetime, top, skip, datetimeTarget
            )
        }
    }
}
