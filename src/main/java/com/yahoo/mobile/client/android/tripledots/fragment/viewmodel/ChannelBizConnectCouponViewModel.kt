/*
 * Pages through STARTED coupons for one entity alias and appends each page to the coupons
 * LiveData. fetchJob, canLoadMore and pagination are shared between a fetch and loadMoreData.
 * loadMoreData fetches only when no fetch is active and a pagination is stored, so the first page
 * must come from a direct fetchBizConnectCoupons call.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChannelBizConnectCouponViewModel(
    private val alias: String
    ) : ViewModel() {

    /**
     * The latest fetch's job, checked by loadMoreData so that two page requests never overlap.
     */
    private var fetchJob: Job? = null

    private val _coupons : MutableLiveData<List<BizConnectCoupon>> = MutableLiveData()
    val coupons: LiveData<List<BizConnectCoupon>>
        get() = _coupons

    private var canLoadMore = false
    /**
     * Stays null until a page loads; its nextOffset is sent as the next request's offset.
     */
    private var pagination: TDSPagination? = null

    fun fetchBizConnectCoupons(){
        fetchJob = viewModelScope.launch {
            try {
                var response = ApiClient.getBizConnectCoupons(
                    includeDetail = true,
                    status = BizConnectCoupon.Status.STARTED,
                    offset = pagination?.nextOffset
                    , entityAlias = alias
                )

                pagination = response?.pagination

                val paginate = response?.pagination
                // More pages exist only if nextOffset is below the total, e.g. nextOffset 20 with
                // resultsTotal 45 gives true, nextOffset 40 with total 40 gives false.
                canLoadMore = paginate?.nextOffset != null
                    && paginate.resultsTotal != null
                    && paginate.resultsTotal > paginate.nextOffset

                // Drops coupons with no id or with acquireStopped set, and de-duplicates by id
                // within this page only; repeats across pages are kept.
                val coupons = mutableListOf<BizConnectCoupon>()
                response?.coupons
                    ?.filter { !it.id.isNullOrEmpty() && !it.acquireStopped }
                    ?.let {
                        coupons.addAll(it.distinctBy { coupon -> coupon.id })
                    }

                val cList = mutableListOf<BizConnectCoupon>()
                // Copies the current list and appends the new page, so earlier pages stay in order
                // before it.
                cList.addAll(_coupons.value ?: emptyList())
                cList.addAll(coupons)

                _coupons.value = cList
            } catch (e: Throwable) {
                // Not able to fetch more data
                TDSLog.e(TAG, e.toString())
                // Pagination is kept so the next load retries the failed page, while the
                // coupons already shown stay in the list.
                canLoadMore = true // we should try load more
                // Makes sure observers receive a value even when the very first page fails.
                if (_coupons.value == null) _coupons.value = emptyList()
            }
        }
    }

    fun loadMoreData() {
        // After a failure canLoadMore is true, but a retry still needs a stored pagination, so a
        // failed first page is not retried here.
        if ((fetchJob?.isActive != true) && canLoadMore && pagination != null) {
            fetchBizConnectCoupons()
        }
    }

    companion object {
        private const val TAG = "ChannelBizConnectCouponViewModel"
    }

}
