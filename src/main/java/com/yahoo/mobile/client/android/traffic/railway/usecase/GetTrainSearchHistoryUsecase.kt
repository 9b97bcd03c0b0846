/*
 * Reads the saved train search history from local storage and returns the repository's list as is,
 * with no sorting or filtering here.
 */
package com.yahoo.mobile.client.android.traffic.railway.usecase

import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchHistory
import com.yahoo.mobile.client.android.traffic.railway.repository.LocalTrainSearchHistory

class GetTrainSearchHistoryUsecase(
    private val repository: LocalTrainSearchHistory = LocalTrainSearchHistory()
) {
    suspend operator fun invoke(): List<TrainSearchHistory> = repository.list()
}
