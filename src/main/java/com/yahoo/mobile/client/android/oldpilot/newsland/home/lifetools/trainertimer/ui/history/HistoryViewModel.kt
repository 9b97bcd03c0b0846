/*
 * Holds the history screen's state and fills it from two repository flows, the statistics and the
 * full history, as soon as the view model is created. Each time either flow emits, the latest pair
 * replaces both fields and clears the loading flag. A failure in either flow ends collection and
 * keeps the last data, adding an error message. clearError removes that message.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * 历史记录ViewModel
 */
class HistoryViewModel(
    private val repository: WorkoutRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(HistoryUiState())
    val uiState: StateFlow<HistoryUiState> = _uiState.asStateFlow()

    init {
        loadHistory()
    }

    private fun loadHistory() {
        viewModelScope.launch {
            try {
                // combine waits until both flows have emitted once, so isLoading stays true until
                // statistics and history are both available; after that it re-emits on every
                // change from either flow.
                combine(
                    repository.getStatistics(),
                    repository.getAllHistory()
                ) { statistics, history ->
                    statistics to history
                }.collect { (statistics, history) ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        statistics = statistics,
                        history = history
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = CommonModule.application.getString(R.string.load_statistics_failed, e.message)
                )
            }
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }
}
