/*
 * Loads the CozyType list from the API client inside viewModelScope and exposes it through types,
 * with a State LiveData that tracks loading progress. Callers start a load only through refresh,
 * which forwards to fetchTypes, and a call made while a fetch is still active is ignored. On
 * success the state becomes EMPTY or LOADED before the list is published; a thrown error is logged
 * and sets ERROR with a null list.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyType
import com.yahoo.mobile.client.android.oldpilot.cozyland.network.CozylandApiClient
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

@StabilityInferred(parameters = 0)
class CozylandViewModel(private val cozylandApiClient: CozylandApiClient = CozylandApiClient): ViewModel() {
    companion object {
        private const val TAG = "CozylandViewModel"

        @TestOnly
        @VisibleForTesting
        var typesForTest: LiveData<List<CozyType>>? = null
    }

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> = _state

    private val _types: MutableLiveData<List<CozyType>>
    val types: LiveData<List<CozyType>>
    private var fetchTypesJob: Job? = null

    /**
     * When CommonModule reports testing, this same LiveData instance is also stored in
     * typesForTest so tests can observe it from outside the view model.
     */
    init {
        val typesLiveData = MutableLiveData<List<CozyType>>()
        if (CommonModule.isTesting()) {
            typesForTest = typesLiveData
        }
        _types = typesLiveData
        types = _types
    }


    /**
     * Fetch [CozyType] list.
     */
    private fun fetchTypes(isForceRefresh: Boolean = false) {
        // Overlapping calls are dropped rather than queued, so even a forced refresh that arrives
        // during an active fetch does nothing.
        if (fetchTypesJob != null && fetchTypesJob!!.isActive) {
            return
        }
        fetchTypesJob = viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable ->
                Log.e(TAG, "unable to get from remote", throwable)
                // The scope check keeps the handler from posting state after the view model's
                // scope has been cancelled.
                if (viewModelScope.isActive) {
                    _state.value = State.ERROR
                    _types.value = null
                }

            }
        ) {
            // A forced refresh keeps the previous state visible while the request runs.
            if (isForceRefresh.not()) {
                _state.value = State.REFRESHING // Show the refreshing state unless this is a force refresh.
            }

            val result = cozylandApiClient.getCozylandTypes()

            // The state is set before _types, so an observer of types can already read the
            // matching state.
            if (result.isEmpty()) {
                _state.value = State.EMPTY
            } else {
                _state.value = State.LOADED
            }

            _types.value = result
        }
    }

    enum class State {
        /**
         * Set when fetching [CozyType] list
         */
        REFRESHING,

        /**
         * Set after [CozyType] list fetched successfully.
         *
         * When the state is LOADED, [types] should not be null or empty List
         */
        LOADED,

        /**
         * Set when [CozyType] list fetched successfully but the list is empty
         */
        EMPTY,

        /**
         * Set when [CozyType] list fetch failed
         */
        ERROR,
    }

    fun refresh(isForceRefresh: Boolean = false) = fetchTypes(isForceRefresh)
}
