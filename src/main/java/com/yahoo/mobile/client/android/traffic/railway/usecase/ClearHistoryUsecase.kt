/*
 * Clears the locally stored train search history through a suspending use case that can be invoked
 * like a function.
 */
package com.yahoo.mobile.client.android.traffic.railway.usecase

import com.yahoo.mobile.client.android.traffic.railway.repository.LocalTrainSearchHistory

class ClearHistoryUsecase(private val repository: LocalTrainSearchHistory = LocalTrainSearchHistory()) {
    suspend operator fun invoke() {
        repository.clear()
    }
}
