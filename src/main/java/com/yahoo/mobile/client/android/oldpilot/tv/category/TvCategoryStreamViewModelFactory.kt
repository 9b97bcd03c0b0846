/*
 * Builds the category stream view model from its repository, watch-history helper, ad unit and
 * optional tab index, and gives it a coroutine dispatcher backed by a new single-thread executor.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository.NcpVideoRepository
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher

class TvCategoryStreamViewModelFactory(
    private val ncpVideoRepository: NcpVideoRepository,
    private val vodHistoryDbHelper: VodHistoryDbHelper,
    private val taboolaAdUnit: TaboolaConfig.TaboolaAdUnit,
    private val tabIndex: Int?
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A new executor is made on every create call, so each view model gets its own single
        // thread, and work dispatched on it runs one task at a time.
        val executor = Executors.newSingleThreadExecutor()
        val viewModel = TvCategoryStreamViewModel(
            ncpVideoRepository,
            vodHistoryDbHelper,
            taboolaAdUnit,
            tabIndex,
            executor.asCoroutineDispatcher()
        )
        return viewModel as T
    }
}
