/*
 * Loads store coupon campaigns one page at a time and publishes the growing list and a loading
 * flag through LiveData. Call refreshData first, because loadMoreData does nothing until a
 * response has set pagination. refreshData cancels any running load, clears the paging state and
 * starts again from the first page. Each response replaces pagination and canLoadMore, which the
 * next call reads to choose its offset and decide whether to run. Errors other than cancellation
 * are logged and passed to onErrorOccurred.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverStoreCoupon

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class StoreCouponListViewModel: ViewModel() {

    companion object {
        private const val TAG = "StoreCouponListViewModel"
    }

    // Job
    private var activeJob: Job? = null

    // Data
    private val _couponCampaigns = MutableLiveData<List<DiscoverStoreCoupon.DiscoverStoreCouponItem>>()
    val couponCampaigns: LiveData<List<DiscoverStoreCoupon.DiscoverStoreCouponItem>> = _couponCampaigns

    private var pagination: TDSPagination? = null
    private var canLoadMore: Boolean = false

    var onErrorOccurred: ((Throwable) -> Unit)? = null

    // UI state
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private fun loadCouponCampaigns() {
        activeJob = viewModelScope.launch {
            try {
                _isLoading.value = true
                // A null offset asks for the first page, which is what follows refreshData.
                val offset = pagination?.nextOffset

                val response = ApiClient.getCouponCampaigns("friend,coupon", offset = offset)

                // A null response leaves the list and paging unchanged, so only the loading flag
                // is cleared.
                response?.let {
                    // This reads pagination before the next line replaces it: null means a fresh
                    // first page with an empty list, otherwise the shown items are copied and the
                    // new page is appended.
                    val list = if (pagination == null) mutableListOf() else _couponCampaigns.value.orEmpty().toMutableList()
                    pagination = response.pagination
                    // For example, resultsTotal 50 and nextOffset 20 gives true, while nextOffset
                    // 50 gives false; missing counts count as 0, so a response without a total
                    // stops paging.
                    canLoadMore = pagination?.let {
                        ((it.resultsTotal ?: 0) > (it.nextOffset ?: 0))
                    } ?: false

                    val campaigns = it.campaigns.orEmpty().map { campaign ->
                        DiscoverStoreCoupon.DiscoverStoreCouponItem(
                            campaign.discountAmount,
                            campaign.entity?.title.orEmpty(),
                            campaign.title,
                            campaign.entity?.avatar?.url,
                            campaign.products,
                            campaign.entity?.coupon?.url,
                            campaign.entity?.friend?.isFriend ?: false,
                            campaign.entity?.alias,
                            campaign.entity?.categories
                        )
                    }
                    // False sorts before true, so non-friend campaigns come first, but only within
                    // this page; earlier pages keep their order.
                    list.addAll(campaigns.sortedBy { campaign -> campaign.isFriend })
                    _couponCampaigns.value = list
                }
            } catch (e: Throwable) {
                when(e) {
                    is CancellationException -> {
                        TDSLog.i(TAG, "loadCouponCampaigns(): cancelled")
                    } else -> {
                        TDSLog.e(TAG, e.toString())
                        onErrorOccurred?.invoke(e)
                    }
                }
            } finally {
                // Runs on cancel too, but a cancelled load leaves the loading flag to the load
                // that replaced it.
                if (isActive) {
                    _isLoading.value = false
                }
            }
        }
    }

    fun loadMoreData() {
        // Runs only when no load is active, a previous response reported more results and a page
        // has already been loaded.
        if ((activeJob?.isActive != true) && canLoadMore && (pagination != null)) {
            loadCouponCampaigns()
        }
    }

    fun refreshData() {
        activeJob?.cancel()
        // Clearing pagination makes the next load start a new list instead of appending to the old
        // one.
        pagination = null
        canLoadMore = false
        loadCouponCampaigns()
    }
}
