/*
 * Fetches the activated coupons of one entity alias page by page through ApiClient, keeps only
 * those that can still be shown, and publishes them as LiveData together with a loading flag.
 * loadCoupon starts again from the first page, cancelling any running job, and can keep fetching
 * until a given coupon id appears. loadMore appends the next page only when no job is running and
 * the last fetch reported more results. Both rely on the pagination and canLoadMore state that
 * loadCouponEditorItems updates after every fetch, so loadMore does nothing until a loadCoupon
 * fetch has set pagination.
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
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCouponEditorItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BizConnectCouponEditorViewModel(
    val entityAlias: String,
) : ViewModel() {
    companion object {
        private const val TAG = "BizConnectCouponEditorViewModel"
    }

    private val _coupons = MutableLiveData<List<BizConnectCouponEditorItem>>()
    val coupons: LiveData<List<BizConnectCouponEditorItem>> = _coupons

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private var activeJob: Job? = null

    private var canLoadMore: Boolean = false

    private var pagination: TDSPagination? = null

    private suspend fun loadCouponEditorItems(): List<BizConnectCouponEditorItem> {
        val couponResult = ApiClient.getBizConnectCoupons(
            isPublic = false,
            status = BizConnectCoupon.Status.ACTIVATED,
            offset = pagination?.nextOffset,
            entityAlias = entityAlias
        )
        pagination = couponResult?.pagination
        val nextOffset = pagination?.nextOffset
        val resultsTotal = pagination?.resultsTotal
        // For example, nextOffset 20 with resultsTotal 45 allows another page, while nextOffset 40
        // with resultsTotal 40 does not; a null result or null pagination also gives false.
        canLoadMore = nextOffset != null && resultsTotal != null && resultsTotal > nextOffset
        // Keeps coupons that are ACTIVATED, STARTED or NOT_STARTED and not fully redeemed; a null
        // response or null coupon list gives an empty list.
        return couponResult?.coupons?.let { coupons ->
            coupons.mapNotNull { coupon ->
                val shouldShow = (
                        coupon.status == BizConnectCoupon.Status.ACTIVATED ||
                                coupon.status == BizConnectCoupon.Status.STARTED ||
                                coupon.status == BizConnectCoupon.Status.NOT_STARTED
                        ) && !coupon.isAllRedeemed()
                if (shouldShow) {
                    BizConnectCouponEditorItem(coupon)
                } else {
                    null
                }
            }
        }.orEmpty()
    }

    fun loadCoupon(targetId: String? = null) {
        activeJob?.cancel()
        // With pagination cleared, the first fetch sends a null offset, so the list is rebuilt
        // from the first page.
        pagination = null
        _isLoading.value = true
        activeJob = viewModelScope.launch {
            try {
                val coupons = mutableListOf<BizConnectCouponEditorItem>()
                // Keep paging until the target coupon has been loaded or no pages remain
                do {
                    // With a null targetId the loop condition is false, so exactly one page is
                    // loaded.
                    coupons.addAll(
                        loadCouponEditorItems()
                    )
                } while (
                    targetId?.let { target ->
                        coupons.none { it.bizConnectCoupon.id == target }
                    } == true && canLoadMore
                )
                _coupons.value = coupons
            } catch (cancellation: CancellationException) {
                // Rethrown so that a load replaced by a newer one does not overwrite coupons with
                // an empty list; the finally block still clears isLoading.
                throw cancellation
            } catch (throwable: Throwable) {
                TDSLog.e(TAG, throwable.toString())
                // With pagination null, loadMore will not page further until loadCoupon succeeds
                // again.
                pagination = null
                _coupons.value = emptyList()
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun loadMore() {
        // Requires that no job is active, so a page is never appended while a reload or another
        // append is still running.
        if ((activeJob == null || activeJob?.isActive == false) && canLoadMore && pagination != null) {
            _isLoading.value = true
            activeJob = viewModelScope.launch {
                try {
                    val items = loadCouponEditorItems()
                    _coupons.value = _coupons.value.orEmpty() + items
                } catch (throwable: Throwable) {
                    TDSLog.e(TAG, throwable.toString())
                } finally {
                    _isLoading.value = false
                }
            }
        }
    }
}
