/*
 * Loads a station's timetable from the repository and stores it in LiveData as a success or
 * failure result. A second LiveData is derived from it and splits the trains by direction. Each
 * time the raw result changes, the derived one recomputes the index of the next train to depart
 * for each direction. Clearing the raw result sets both values to null.
 */
package com.yahoo.mobile.client.android.traffic.railway

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.traffic.model.railway.TrainTimetable
import com.yahoo.mobile.client.android.traffic.utils.extensions.launchSafely

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

class TimeTableViewModel(private val repository: RailwayRepository = RailwayRepository()) : ViewModel() {
    /**
     * nowPosition is the index of the first train that departs after the request time, or -1 if
     * there is none.
     */
    data class TimeTableResult(val timeTable: List<TrainTimetable>, val nowPosition: Int)
    data class StationTimetable(
        val clockwise: ImmutableList<TrainTimetable>,
        val clockwiseNowPosition: Int,
        val counterCW: ImmutableList<TrainTimetable>,
        val counterCWNowPosition: Int
    )

    private val _timeTableResult: MutableLiveData<Result<TimeTableResult>?> = MutableLiveData()
    val timeTableResult: LiveData<Result<TimeTableResult>?>
        get() = _timeTableResult

    /**
     * Positions here use the clock at the moment of mapping, not the nowMillis passed to
     * getStationTimeTable. A null source maps to null, and a failure passes its error through
     * unchanged.
     */
    val stationTimetableResult: LiveData<Result<StationTimetable>?> =
        timeTableResult.map { timetableResult ->
            timetableResult?.fold(
                onSuccess = { result ->
                    Result.success(getStationTimetable(result, System.currentTimeMillis()))
                },
                onFailure = { error ->
                    Result.failure(error)
                }
            )
        }

    private fun getStationTimetable(timeTableResult: TimeTableResult, nowMillis: Long): StationTimetable {
        val clockwise: ImmutableList<TrainTimetable> = timeTableResult.timeTable.filter { it.isClockwise }.toImmutableList()
        val counterCW: ImmutableList<TrainTimetable> = timeTableResult.timeTable.filter { !it.isClockwise }.toImmutableList()
        // Example: clockwise departures at 08:00 and 09:00 with the time now 08:30 give 1. An
        // empty list, or one with no later train, gives -1.
        val clockwiseNowPosition = clockwise.indexOfFirst { it.depTimeMillis > nowMillis }
        val counterCWNowPosition = counterCW.indexOfFirst { it.depTimeMillis > nowMillis }
        return StationTimetable(clockwise, clockwiseNowPosition, counterCW, counterCWNowPosition)
    }

    fun clearTimeTableResult() {
        _timeTableResult.value = null
    }

    fun getStationTimeTable(date: String, stationId: String, nowMillis: Long = System.currentTimeMillis()) {
        viewModelScope.launchSafely {
            val resultFromApi = repository.getStationTimeTable(date, stationId)
            // Only one of this branch and the exceptionOrNull branch runs, since a Result is
            // either a success or a failure.
            if (resultFromApi.isSuccess) {
                val timeTable = resultFromApi.getOrThrow()
                val nowPosition = timeTable.indexOfFirst { it.depTimeMillis > nowMillis }
                _timeTableResult.value = Result.success(TimeTableResult(timeTable, nowPosition))
            }

            resultFromApi.exceptionOrNull()?.let {
                _timeTableResult.value = Result.failure(it)
            }
        }
    }
}
