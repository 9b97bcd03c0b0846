/*
 * Holds the state for a rush-buy screen. Calling fetchActivities loads up to ten activities and
 * exposes the first one as the current activity, along with its announcement. While the lifecycle
 * is resumed, the current activity's remaining time is refreshed every second. Each fetch writes a
 * Result into _activities, which both mediators observe, and the tick flow writes
 * _currentTimeMillis, which only the current-activity mediator observes. Ticks run only if this
 * object is registered as a lifecycle observer; onPause and onCleared cancel the ticking job.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyAnnouncement
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.domain.ListActivitiesUseCase
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.domain.ListActivitiesUseCase.RushBuyActivity

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class RushBuyViewModel(
    private val listActivities: ListActivitiesUseCase = ListActivitiesUseCase()
) : ViewModel(),
    DefaultLifecycleObserver {

    companion object {
        const val ACTIVITIES_FETCH_LIMIT = 10
    }

    private var countDownJob: Job? = null

    // uncaught coroutine failures are ignored
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->

    }

    private val _activities = MutableLiveData<Result<List<RushBuyActivity>>>()
    val activities: LiveData<Result<List<RushBuyActivity>>>
        get() = _activities

    internal val _currentTimeMillis = MutableLiveData<Long>()
    /**
     * Whichever source fires decides the update: a new fetch result resets the value to the first
     * activity, or null on failure or an empty list, and each tick recomputes that activity's
     * remaining time.
     */
    private val _currentActivity: MediatorLiveData<RushBuyActivity> = MediatorLiveData<RushBuyActivity>().also { upstream ->
        // listen to activities result
        upstream.addSource(_activities) { result ->
            upstream.value = result.getOrNull()?.getOrNull(0)
        }

        // subscribe time tick, update UI
        upstream.addSource(_currentTimeMillis) {

            // Until a fetch yields an activity the value stays null, so ticks arriving before then
            // change nothing.
            upstream.value = upstream.value?.let { current ->

                when (current) {
                    is RushBuyActivity.EmptyActivity -> current
                    is RushBuyActivity.RegularActivity -> {
                        // For example, an end time of 10_000 and a tick of 7_500 give 2_500; once
                        // the end time has passed the result becomes negative.
                        val remainingTimeMillis = current.endTimeMillis.time - it

                        current.copy(remainingTimeMillis = remainingTimeMillis)
                    }
                }
            }
        }
    }
    val currentActivity: LiveData<RushBuyActivity>
        get() = _currentActivity

    private val _currentAnnouncement: MediatorLiveData<RushBuyAnnouncement> = MediatorLiveData<RushBuyAnnouncement>().also { upstream ->
        upstream.addSource(_activities) { result ->
            upstream.value = (result.getOrNull()?.getOrNull(0) as? RushBuyActivity.RegularActivity)?.announcement
        }
    }
    val currentAnnouncement: LiveData<RushBuyAnnouncement>
        get() = _currentAnnouncement

    fun fetchActivities() {

        viewModelScope.launch(exceptionHandler) {
            _activities.value =
                try {
                    // Exceptions become Result.failure, so observers receive errors as data rather
                    // than a crash.
                    Result.success(listActivities(ACTIVITIES_FETCH_LIMIT))
                } catch (e: Exception) {
                    Result.failure(e)
                }
        }
    }


    private fun stopCountDown() {
        tryCancelIfActive(countDownJob)
    }

    private fun tryCancelIfActive(job: Job?) {
        try {
            if (job?.isActive == true) {
                job.cancel()
            }
        } catch (e: Exception) {
            // cancellation failures are ignored
        }
    }

    /**
     * Cold flow that emits the wall-clock time at once, then roughly every second, until its
     * collector is cancelled.
     */
    private fun tick(): Flow<Long> = flow<Long> {
        while (true) {
            emit(System.currentTimeMillis())
            delay(1_000)
        }
    }

    override fun onResume(owner: LifecycleOwner) {

        // Cancelling the earlier job first keeps repeated resumes from leaving two tickers writing
        // the same LiveData.
        stopCountDown()
        countDownJob = viewModelScope.launch {
            tick().collect {
                // viewModelScope runs on the main dispatcher, so setting value directly is
                // permitted here.
                _currentTimeMillis.value = it
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        stopCountDown()
    }

    override fun onCleared() {
        super.onCleared()
        if (countDownJob?.isActive == true) {
            countDownJob?.cancel()
        }
    }

}
