/*
 * Loads a ranked list of entities from ApiClient page by page and publishes it as chart items with
 * consecutive ranks, paired with an optional start position to highlight.
 * fetchBizConnectChartItemList runs the requests in a viewModelScope coroutine and either replaces
 * or extends the current list. The pagination and canLoadMore fields are shared between calls and
 * decide which offset is requested next. loadMoreData only starts a fetch when no job is running
 * and more results exist. refreshData cancels the running job and resets paging before fetching
 * again.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.Entity
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularBizConnect
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BizConnectChartViewModel : ViewModel() {
    companion object {
        private const val TAG = "BizConnectChartViewModel"
    }

    private val _showLoading = MutableLiveData<Boolean>()
    val showLoading: LiveData<Boolean> = _showLoading

    private var fetchJob: Job? = null
    private var pagination: TDSPagination? = null
    private var canLoadMore = false

    private val _bizConnectChartItemList =
        MutableLiveData<Pair<List<DiscoverPopularBizConnect.Item>, Int?>>()
    val bizConnectChartItemList: LiveData<Pair<List<DiscoverPopularBizConnect.Item>, Int?>> = _bizConnectChartItemList

    private val isLoading = MutableLiveData(false)

    /**
     * In functional tests, both loading LiveData are registered with BusyResourceConfig and keyed
     * to the value true.
     */
    init {
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource("BizConnectChartViewModel") {
                register("_showLoading").busyOn(_showLoading, true)
                register("isLoading").busyOn(isLoading, true)
            }
        }
    }

    fun fetchBizConnectChartItemList(refreshing: Boolean, startPosition: Int = 0) {
        isLoading.value = true
        fetchJob = viewModelScope.launch {
            if (!isActive) {
                isLoading.value = false
                return@launch
            }
            try {
                _showLoading.value = true
                val allEntityList = ArrayList<Entity>()
                // Keep fetching pages until enough entities past startPosition are loaded or no page is left
                while (true) {
                    // The offset comes from the previous response, so it is null on the first
                    // request and after refreshData.
                    val data = ApiClient.getEntitiesRank(includedFields = null, limit = CHART_PAGE_SIZE, offset = pagination?.nextOffset)
                    allEntityList.addAll(data?.entities ?: emptyList())

                    pagination = data?.pagination

                    val nextOffset = data?.pagination?.nextOffset
                    val resultsTotal = data?.pagination?.resultsTotal

                    // For example, nextOffset 20 with resultsTotal 45 allows more pages, but
                    // resultsTotal 20 does not.
                    canLoadMore = nextOffset != null && resultsTotal != null && resultsTotal > nextOffset
                    // With startPosition 0, a first page of 20 gives 0 + 20 < 20, which is false,
                    // so a second page is fetched if one exists.
                    if (!canLoadMore || startPosition + CHART_PAGE_SIZE < allEntityList.size) {
                        break
                    }
                }

                // A refresh that returns no entities keeps the old list instead of clearing it.
                val bizConnectChartItemList = if (refreshing && allEntityList.isNotEmpty()) {
                    mutableListOf()
                } else {
                    _bizConnectChartItemList.value?.first?.toMutableList() ?: mutableListOf()
                }
                // Ranks continue after the items already shown, so with 20 existing items the new
                // ranks start at 21.
                val startingRank = bizConnectChartItemList.size + 1
                // A start position of 0 means nothing is highlighted.
                val startPositionForHighlight = if (startPosition > 0) startPosition else null
                bizConnectChartItemList.addAll(allEntityList.mapIndexed { index, entity ->
                    DiscoverPopularBizConnect.Item(
                        imChannelId = entity.entity?.imChannelId ?: "",
                        title = entity.entity?.title ?: "",
                        description = entity.entity?.description ?: "",
                        iconUrl = entity.entity?.avatar?.url ?: "",
                        aliasId = entity.entity?.alias ?: "",
                        rank = startingRank + index,
                    )
                })
                _bizConnectChartItemList.value = Pair(bizConnectChartItemList, startPositionForHighlight)
            } catch (tr: Throwable) {
                // A failed fetch is only logged, and the published list stays as it was.
                TDSLog.e(TAG, tr.getStackTraceString())
            } finally {
                isLoading.value = false
                _showLoading.value = false
            }
        }
    }

    fun loadMoreData() {
        // Skipping while a job is active keeps the same offset from being requested twice.
        if (fetchJob?.isActive != true) {
            if (canLoadMore && pagination != null) {
                fetchBizConnectChartItemList(refreshing = false)
            }
        }
    }

    fun refreshData() {
        // Cancelling first means an earlier fetch in flight cannot append to the list after it has
        // been reset.
        fetchJob?.cancel()

        canLoadMore = true
        pagination = null
        fetchBizConnectChartItemList(refreshing = true)
    }
}
