/*
 * Runs UpdateTrainStateUseCase on trains built with millisecond times. When no train leaves after
 * the requested time, every train keeps the Normal state.
 */
package com.yahoo.mobile.client.android.traffic.railway.usecase

import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchOption
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult
import com.yahoo.mobile.client.android.traffic.railway.ui.result.TrainState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class UpdateTrainStateUseCaseTest {

    /**
     * Each train arrives one hour after it leaves; the other fields are fixed filler.
     */
    private fun train(number: String, departureMillis: Long) = TrainSearchResult(
        number, number, number, number, null, null, departureMillis, departureMillis + HOUR, 1, 0, 3,
        TrainSearchResult.TrainType.LocalTrain, null, true, false, false, false, false, false, false, 0,
        TrainSearchResult.SuspendedState.Normal
    )

    /** At 09:00, trains leaving after 10:00 are asked for, but those found leave at 09:30 and 09:45. */
    @Test
    fun noTrainIsLatestWhenNoneLeavesAfterTheSetTime() = runBlocking {
        // 09:30 is 9 × 3,600,000 + 30 × 60,000 = 34,200,000 ms, and 09:45 is 35,100,000 ms.
        val trains = listOf(train("1", 9 * HOUR + 30 * MINUTE), train("2", 9 * HOUR + 45 * MINUTE))
        // The times are passed as 10:00 and 09:00, following the test's description.
        val states = UpdateTrainStateUseCase()(trains, TrainSearchOption.Departure, 10 * HOUR, 9 * HOUR)
        assertEquals(listOf(TrainState.Normal, TrainState.Normal), states.map { it.state })
    }

    private companion object {
        const val MINUTE = 60_000L
        /**
         * 60 × 60,000 = 3,600,000 ms.
         */
        const val HOUR = 60 * MINUTE
    }
}
