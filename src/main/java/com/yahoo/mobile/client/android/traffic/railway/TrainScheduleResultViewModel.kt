/*
 * Turns a train search between two stations into tabbed UI state and keeps it current with live
 * delays. search gets a time window from the interval use case, fetches the schedule for it and
 * stores the list in trains. publish then filters that list per TabType, has the state use case
 * mark each train and posts the tabs. startPolling waits for the running search, then reloads
 * delays into trains every minute and publishes again, and results from a replaced list are
 * dropped.
 */
package com.yahoo.mobile.client.android.traffic.railway

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchCondition
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchOption
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult
import com.yahoo.mobile.client.android.traffic.railway.ui.result.TrainState
import com.yahoo.mobile.client.android.traffic.railway.usecase.FetchDelayedTrainUseCase
import com.yahoo.mobile.client.android.traffic.railway.usecase.FetchFullTrainScheduleUseCase
import com.yahoo.mobile.client.android.traffic.railway.usecase.UpdateTrainSearchIntervalUseCase
import com.yahoo.mobile.client.android.traffic.railway.usecase.UpdateTrainStateUseCase
import com.yahoo.mobile.client.android.traffic.utils.network.Connectivity
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The trains found between two stations around the chosen time, split into tabs (all, reserved
 * seat and local trains), each train marked passed, latest or normal. While polling, the delays
 * of the trains are read again every minute and the marks follow the clock.
 */
class TrainScheduleResultViewModel(
    private val updateTrainSearchIntervalUseCase: UpdateTrainSearchIntervalUseCase = UpdateTrainSearchIntervalUseCase(),
    private val fetchFullTrainScheduleUseCase: FetchFullTrainScheduleUseCase = FetchFullTrainScheduleUseCase(),
    private val fetchDelayedTrainUseCase: FetchDelayedTrainUseCase = FetchDelayedTrainUseCase(),
    private val updateTrainStateUseCase: UpdateTrainStateUseCase = UpdateTrainStateUseCase(),
) : ViewModel() {

    /**
     * Loading is the value from creation and at the start of each search; Result holds one tab per
     * TabType entry, in entry order.
     */
    sealed class UiState {
        object Loading : UiState()
        data class Result(val trainTabs: ImmutableList<TrainsTab>) : UiState()
    }

    data class TrainsTab(@StringRes val titleRes: Int, val result: Result) {
        sealed class Result {
            data class Trains(val trains: ImmutableList<TrainData>) : Result()
            /**
             * Set for every tab at once when a search comes back empty while the device is
             * offline.
             */
            object NoNetwork : Result()
        }

        data class TrainData(val result: TrainSearchResult, val state: TrainState)
    }

    /**
     * Entry order gives the tab order; All accepts every train, while Reserved and Local each test
     * every train on its own.
     */
    private enum class TabType(@StringRes val titleRes: Int, val filter: (TrainSearchResult) -> Boolean) {
        All(R.string.traffic_train_schedule_result_tab_all, { true }),
        Reserved(R.string.traffic_train_schedule_result_tab_reserved, { it.isReserved() }),
        Local(R.string.traffic_train_schedule_result_tab_local, { it.isLocalTrain() }),
    }

    private val _state = MutableLiveData<UiState>(UiState.Loading)
    val state: LiveData<UiState> get() = _state

    private var searchJob: Job? = null
    private var pollingJob: Job? = null

    /**
     * Kept from the last search so that publish, also when called by polling, uses the same option
     * and chosen time.
     */
    private var searchOption: TrainSearchOption = TrainSearchOption.Departure
    private var setDateTimeMillis: Long = 0L
    // The trains of the last search, with the delays last read.
    private var trains: List<TrainSearchResult>? = null

    fun search(
        startStationId: String,
        endStationId: String,
        setDateTimeMillis: Long,
        option: TrainSearchOption,
        currentTimeMillis: Long,
    ) {
        this.searchOption = option
        this.setDateTimeMillis = setDateTimeMillis
        // Cleared before the new job starts, so a publish still running for the previous list
        // finds a different list and posts nothing.
        trains = null
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _state.value = UiState.Loading
            val interval = updateTrainSearchIntervalUseCase(setDateTimeMillis, option)
            // Locale.US keeps the formatted digits independent of the device locale; minutes are
            // the finest unit, so any seconds in the interval ends are dropped.
            val formatter = SimpleDateFormat(DATETIME_FORMAT, Locale.US)
            val condition = TrainSearchCondition(
                fromStationId = startStationId,
                toStationId = endStationId,
                startDatetime = formatter.format(interval.startTimeMills),
                endDatetime = formatter.format(interval.endTimeMillis),
                searchOption = option,
                userSetTimeMillis = setDateTimeMillis,
            )
            val result = fetchFullTrainScheduleUseCase(condition)
            // An empty answer while offline is told apart from a search that found no train.
            if (result.isEmpty() && !Connectivity.createDefault().isOnline()) {
                trains = null
                _state.value = UiState.Result(
                    TabType.entries.map { TrainsTab(it.titleRes, TrainsTab.Result.NoNetwork) }.toImmutableList()
                )
                return@launch
            }
            trains = result
            publish(result, currentTimeMillis)
        }
    }

    /**
     * Reads the delays of the found trains now and then every minute, until [stopPolling].
     */
    fun startPolling(currentTimeMillis: Long) {
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            // Waits for a running search so the first delay read uses its trains rather than null
            // or the previous list.
            searchJob?.join()
            // The caller's time is used for the first round only; later rounds read the system
            // clock after each wait.
            var now = currentTimeMillis
            while (isActive) {
                trains?.let { found ->
                    var latest = found
                    // latest is the list this round last stored; an emission arriving after a
                    // search or another update replaced trains is skipped.
                    fetchDelayedTrainUseCase(found, now).collect { delays ->
                        if (trains !== latest) return@collect
                        // Delays are matched by train number onto the list read at the start of
                        // the round; trains missing from the answer keep their value.
                        val updated = found.map { train ->
                            delays[train.number]?.let { train.copy(delayMinutes = it) } ?: train
                        }
                        latest = updated
                        trains = updated
                        publish(updated, now)
                    }
                }
                // The wait starts only after the delay flow completes, so rounds are one minute
                // plus the fetch time apart.
                delay(POLLING_INTERVAL_MS)
                now = System.currentTimeMillis()
            }
        }
    }

    fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    private suspend fun publish(found: List<TrainSearchResult>, currentTimeMillis: Long) {
        val tabs = TabType.entries.map { type ->
            val trainData = updateTrainStateUseCase(
                found.filter(type.filter), searchOption, setDateTimeMillis, currentTimeMillis
            )
            TrainsTab(type.titleRes, TrainsTab.Result.Trains(trainData))
        }
        // This is an identity check, so a list holding the same trains but stored by a newer
        // search or poll still stops this older publish.
        if (trains !== found) return
        _state.value = UiState.Result(tabs.toImmutableList())
    }

    private companion object {
        const val DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm"
        const val POLLING_INTERVAL_MS = 60_000L
    }
}
