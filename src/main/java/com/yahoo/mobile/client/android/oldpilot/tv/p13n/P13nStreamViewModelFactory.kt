/*
 * Builds P13nStreamViewModel instances for ViewModelProvider from the repositories, history
 * helper, ad unit and tab index it was given. Each create call also makes a new single-thread
 * executor, wrapped as a coroutine dispatcher, for the view model it returns.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.p13n

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.oldpilot.entity.EntityStreamRepository
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository.NcpVideoRepository
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher

class P13nStreamViewModelFactory(
    private val ncpRepository: NcpVideoRepository,
    private val entityStreamRepository: EntityStreamRepository,
    private val vodHistoryDbHelper: VodHistoryDbHelper,
    private val taboolaAdUnit: TaboolaConfig.TaboolaAdUnit,
    private val tabIndex: Int?,
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * The requested modelClass is not inspected, so the unchecked cast relies on callers asking
     * for P13nStreamViewModel, as P13NStreamViewModelStrategy does.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return P13nStreamViewModel(ncpRepository, entityStreamRepository, Executors.newSingleThreadExecutor().asCoroutineDispatcher(), vodHistoryDbHelper, taboolaAdUnit, tabIndex) as T
    }
}
