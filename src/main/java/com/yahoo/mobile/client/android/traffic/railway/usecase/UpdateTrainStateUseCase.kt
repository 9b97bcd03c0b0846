package com.yahoo.mobile.client.android.traffic.railway.usecase

import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleResultViewModel
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchOption
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult
import com.yahoo.mobile.client.android.traffic.railway.ui.result.TrainState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateTrainStateUseCase {
    suspend operator fun invoke(
        trains: List<TrainSearchResult>, searchOption: TrainSearchOption,
        setDateTimeMillis: Long, currentTimeMillis: Long
    ): ImmutableList<TrainScheduleResultViewModel.TrainsTab.TrainData> {
        // minBy throws on an empty collection, so an empty input returns before the scan.
        if (trains.isEmpty()) return persistentListOf()

        return withContext(Dispatchers.IO) {
            // When every train maps to Long.MAX_VALUE (all passed or on the wrong side of the set
            // time), no index is chosen and no train is marked Latest.
            val latestTrainResultIndex = trains.withIndex()
                .minBy { (_, result) ->
                    if (result.delayedDepartureMillis < currentTimeMillis) return@minBy Long.MAX_VALUE

                    // Time difference from the set date time
                    when (searchOption) {
                        // Set 10:00 and departure 10:15 give 15 minutes; earlier departures go
                        // negative.
                        TrainSearchOption.Departure -> result.delayedDepartureMillis - setDateTimeMillis
                        // Set 10:00 and arrival 09:50 give 10 minutes; later arrivals go negative.
                        TrainSearchOption.Arrival -> setDateTimeMillis - result.delayedArrivalMillis
                    }.let {
                        // Negative differences are never picked as the latest train
                        if (it < 0) Long.MAX_VALUE else it
                    }
                }.index.takeIf { i ->
                    val result = trains[i]
                    result.delayedDepartureMillis >= currentTimeMillis && when (searchOption) {
                        TrainSearchOption.Departure -> result.delayedDepartureMillis >= setDateTimeMillis
                        TrainSearchOption.Arrival -> result.delayedArrivalMillis <= setDateTimeMillis
                    }
                }

            trains.mapIndexed { i, result ->
                var state = TrainState.Normal
                // Passed is checked first, so a passed train is never marked Latest, even at the
                // chosen index.
                if (result.delayedDepartureMillis < currentTimeMillis) {
                    state = TrainState.Passed
                } else if (i == latestTrainResultIndex) {
                    state = TrainState.Latest
                }

                // Wrap train result into TrainData with corresponding train state
                TrainScheduleResultViewModel.TrainsTab.TrainData(result, state)
            }.toImmutableList()
        }
    }
}
