/*
 * Holds the two shortcut lists of the menu screen and fills them from YMenuUseCase. invalidateData
 * runs a full load in viewModelScope, stamps the load time and puts an entry module and a header
 * in front of a non-empty user-defined list. invalidateDataFromEdit and reorderShortcut publish
 * the use case's lists unchanged. Each load first cancels any active job, so a cancelled load
 * stops before it publishes over newer lists.
 */
package com.yahoo.mobile.client.android.oldpilot.exploreland

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuUseCase
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenuItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutMetaObject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class YMenuViewModel(
    private val yMenuUseCase: YMenuUseCase = YMenuUseCase()
) : ViewModel() {

    companion object {
        /**
         * One hour: 60 * 60 * 1000 = 3,600,000 milliseconds.
         */
        private const val FORCE_REFRESH_INTERVAL_MILLIS = 60 * 60 * 1000
    }

    private val _userDefinedList = MutableLiveData<List<YMenuItem>>()
    private val _defaultList = MutableLiveData<List<YMenuItem>>()

    val userDefinedList: LiveData<List<YMenuItem>> = _userDefinedList
    val defaultList: LiveData<List<YMenuItem>> = _defaultList

    /**
     * Stays 0 until the first full load, so shouldForceRefresh returns true before any load has
     * finished.
     */
    private var lastUpdateTimeMillis: Long = 0L

    private var loadOrderJob: Job? = null
    private var loadJob: Job? = null

    fun invalidateData() {
        loadJob?.takeIf { it.isActive }?.cancel()
        loadOrderJob?.takeIf { it.isActive }?.cancel()
        loadJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            val yMenu = yMenuUseCase.invalidateData()
            lastUpdateTimeMillis = System.currentTimeMillis()

            // With three user-defined items the published list holds five: the entry module, the
            // header, then the three items; an empty list stays empty.
            _userDefinedList.value = mutableListOf<YMenuItem>().apply {
                if (yMenu.userDefined.isNotEmpty()) {
                    add(YMenuItem.NewFeaturePanelEntryModule.create())
                    add(YMenuItem.Header(string(R.string.ymenu_popup_main_section_title)))
                }
                addAll(yMenu.userDefined)
            }
            _defaultList.value = yMenu.default
        }
    }

    fun invalidateDataFromEdit() {
        loadOrderJob?.takeIf { it.isActive }?.cancel()
        // A running full load is restarted instead of loading the edited order
        if (loadJob?.isActive == true) {
            loadJob?.cancel()
            // invalidateData cancels again and starts a full load, which also updates
            // lastUpdateTimeMillis.
            invalidateData()
            return
        }

        loadOrderJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            val yMenu = yMenuUseCase.invalidateDataFromEdit()
            // Unlike the full load, no entry module or header is added and the load time is not
            // updated.
            _userDefinedList.value = yMenu.userDefined
            _defaultList.value = yMenu.default
        }
    }

    fun reorderShortcut(orderPair: Pair<List<ShortcutMetaObject>, List<String>>) {
        // Runs on the caller's thread, and setting LiveData.value needs the main thread.
        val yMenu = yMenuUseCase.reorderShortcut(orderPair)
        _userDefinedList.value = yMenu.userDefined
        _defaultList.value = yMenu.default
    }

    fun shouldForceRefresh(): Boolean {
        // Loaded at 10:00:00, a call at 11:00:01 returns true; at exactly one hour it is still
        // false.
        return System.currentTimeMillis() - lastUpdateTimeMillis > FORCE_REFRESH_INTERVAL_MILLIS
    }
}
