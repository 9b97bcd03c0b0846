/*
 * Exposes home-screen data and navigation requests as state flows, fed by one coroutine that
 * loadData starts from init. That coroutine combines statistics, history and presets from the
 * repository into uiState, and on each combined emission asks the repository again for the display
 * list and quick-start preset. The public methods only set flags and selectedPreset in uiState.
 * The screen observes those flags, navigates, then calls clearNavigation to reset them.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.repository.WorkoutRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * 首页ViewModel
 */
class HomeViewModel(
    private val repository: WorkoutRepository
) : ViewModel() {
    
    // UI状态
    private val _uiState = MutableStateFlow(HomeUiState())
    /**
     * Every update copies the current value, so fields not named in a copy keep their previous
     * values.
     */
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()
    
    // 显示的预设列表（首页只显示3个）
    private val _displayPresets = MutableStateFlow<List<WorkoutPreset>>(emptyList())
    val displayPresets: StateFlow<List<WorkoutPreset>> = _displayPresets.asStateFlow()
    
    // 快速开始预设
    private val _quickStartPreset = MutableStateFlow<WorkoutPreset?>(null)
    val quickStartPreset: StateFlow<WorkoutPreset?> = _quickStartPreset.asStateFlow()
    
    init {
        // Runs once per instance, so collection starts when the factory creates the ViewModel and
        // lasts until viewModelScope is cancelled.
        loadData()
    }
    
    private fun loadData() {
        viewModelScope.launch {
            try {
                // isLoading stays true until all three flows have emitted at least once, because
                // combine calls its transform only after each source has a value.
                _uiState.value = _uiState.value.copy(isLoading = true)
                
                // 收集所有数据流
                combine(
                    repository.getStatistics(),
                    repository.getAllHistory(),
                    repository.getAllPresets()
                ) { statistics, history, presets ->
                    Triple(statistics, history, presets)
                }.collect { (statistics, history, presets) ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        statistics = statistics,
                        history = history,
                        allPresets = presets
                    )
                    
                    // 更新显示的预设列表
                    updateDisplayPresets()
                    
                    // 更新快速开始预设
                    updateQuickStartPreset()
                }
            } catch (e: Exception) {
                // Reached if any flow or either update call throws; collection then stops, so
                // later repository changes no longer reach uiState.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message
                )
            }
        }
    }
    
    /**
     * Runs on every combined emission, so the list is fetched again whenever statistics, history
     * or presets change.
     */
    private suspend fun updateDisplayPresets() {
        val displayed = repository.getDisplayPresets(3)
        _displayPresets.value = displayed
    }
    
    private suspend fun updateQuickStartPreset() {
        val quickPreset = repository.getQuickStartPreset()
        _quickStartPreset.value = quickPreset
    }
    
    /**
     * 快速开始训练
     */
    fun quickStartWorkout() {
        // Does nothing while the preset is null, for example before the first combined emission
        // has run updateQuickStartPreset.
        _quickStartPreset.value?.let { preset ->
            startWorkout(preset)
        }
    }
    
    /**
     * 开始指定预设的训练
     */
    fun startWorkout(preset: WorkoutPreset) {
        // navigateToTimer is a one-shot event flag; the screen must call clearNavigation after
        // acting on it, or the workout starts again.
        _uiState.value = _uiState.value.copy(
            selectedPreset = preset,
            navigateToTimer = true
        )
    }
    
    /**
     * 编辑预设
     */
    fun editPreset(preset: WorkoutPreset) {
        _uiState.value = _uiState.value.copy(
            selectedPreset = preset,
            navigateToEditPreset = true
        )
    }
    
    /**
     * 导航到预设列表
     */
    fun navigateToPresets() {
        _uiState.value = _uiState.value.copy(
            navigateToPresets = true
        )
    }
    
    /**
     * 导航到新建预设
     */
    fun navigateToNewPreset() {
        _uiState.value = _uiState.value.copy(
            navigateToNewPreset = true
        )
    }
    
    /**
     * 导航到历史记录
     */
    fun navigateToHistory() {
        _uiState.value = _uiState.value.copy(
            navigateToHistory = true
        )
    }
    
    /**
     * 清除导航状态
     */
    fun clearNavigation() {
        // Also clears selectedPreset, so the screen must read it before calling this when it
        // handles navigateToTimer or navigateToEditPreset.
        _uiState.value = _uiState.value.copy(
            navigateToPresets = false,
            navigateToNewPreset = false,
            navigateToHistory = false,
            navigateToEditPreset = false,
            navigateToTimer = false,
            selectedPreset = null
        )
    }
    
    fun clearError() {
        // Leaves isLoading and the loaded data untouched.
        _uiState.value = _uiState.value.copy(error = null)
    }
}
