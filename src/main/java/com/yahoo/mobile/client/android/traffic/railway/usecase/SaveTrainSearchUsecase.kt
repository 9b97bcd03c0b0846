/*
 * Records a search in local history. It builds an entry from the origin and destination stations
 * and hands that entry to the repository's select call.
 */
package com.yahoo.mobile.client.android.traffic.railway.usecase

import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchHistory
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchOption
import com.yahoo.mobile.client.android.traffic.railway.repository.LocalTrainSearchHistory

class SaveTrainSearchUsecase(
    private val repository: LocalTrainSearchHistory = LocalTrainSearchHistory()
) {
    suspend operator fun invoke(
        originStation: TrainStation,
        destinationStation: TrainStation,
        option: TrainSearchOption
    ) {
        repository.select(TrainSearchHistory(originStation, destinationStation))
    }
}
