/*
 * Polls the repository in a cold flow: each collector runs its own loop of fetch, emit, wait,
 * until its coroutine is cancelled.
 */
package com.yahoo.mobile.client.android.traffic.usecases

import com.yahoo.mobile.client.android.traffic.model.BikeStation
import com.yahoo.mobile.client.android.traffic.repository.BusTrafficRepository
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive

internal class ListBikeStationsUseCase(
    private val repository: BusTrafficRepository = BusTrafficRepository(),
    private val updatePeriodSeconds: Int = 30
) {
    suspend operator fun invoke(): Flow<Result<List<BikeStation>>> = flow {
        while (currentCoroutineContext().isActive) {
            val result = repository.fetchBikeStations()
            emit(result)
            // The wait comes after the emit, so the first result arrives at once; the default 30
            // gives 30000 ms.
            delay(updatePeriodSeconds * 1000L)
        }
    }
}
