/*
 * Builds the VOD stream view model from the request, repository, history helper and ad unit given
 * at construction.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository.NcpVideoRepository
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper

import java.util.concurrent.Executors

import kotlinx.coroutines.asCoroutineDispatcher

class VodStreamViewModelFactory(
    private val request: VodStreamRequest,
    private val repository: NcpVideoRepository,
    private val vodHistoryDbHelper: VodHistoryDbHelper,
    private val taboolaAdUnit: TaboolaConfig.TaboolaAdUnit) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each create call makes its own single-thread executor, so the dispatcher runs coroutines
        // one at a time.
        val threadPool = Executors.newSingleThreadExecutor()
        val dispatcher = threadPool.asCoroutineDispatcher()
        // The requested class is unchecked; asking for anything but VodStreamViewModel fails at
        // use.
        return VodStreamViewModel(repository, request, dispatcher, vodHistoryDbHelper, taboolaAdUnit) as T
    }
}
