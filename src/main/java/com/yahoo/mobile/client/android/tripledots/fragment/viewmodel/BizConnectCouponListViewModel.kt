/*
 * Loads coupon items page by page into LiveData, either for a category or for the explore list
 * when the category id is null or empty. It also acquires coupons and adds friends, reporting the
 * outcome through toast callbacks. refreshData resets paging and starts a fresh load, while
 * loadMoreData appends the next page only when no load is running and the last response reported
 * more results. The shared state that links these calls is pagination, canLoadMore and activeJob.
 * Each page is filtered by acquire status and sorted before it is appended.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastAction
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.fragment.repository.BizConnectCouponRepository
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverBizConnectCoupon.Item
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverBizConnectCouponComparator

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BizConnectCouponListViewModel(private val categoryId: String?) : ViewModel() {

    /**
     * Both callbacks are optional, and while they are null, toasts and load errors are silently
     * dropped.
     */
    var showToastHandler: ((msg: String, type: TDSToastType, callToAction: TDSToastAction?) -> Unit)? = null
    var onErrorOccurred: ((Throwable) -> Unit)? = null

    private val repository = BizConnectCouponRepository()
    private val _couponItems = MutableLiveData<List<Item>>()
    val couponItems: LiveData<List<Item>>
        get() = _couponItems

    private val _acquireCouponResult = MutableLiveData<BizConnectCouponAcquireStatus>()
    val acquireCouponResult: LiveData<BizConnectCouponAcquireStatus>
        get() = _acquireCouponResult

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean>
        get() = _isLoading

    /**
     * Null means the next load starts with no offset and replaces the list instead of appending to
     * it.
     */
    private var pagination: TDSPagination? = null
    private var canLoadMore = false
    /**
     * Kept so refreshData can cancel an in-flight load and loadMoreData can skip while one is
     * running.
     */
    private var activeJob: Job? = null
    private val couponComparator by lazy {
        DiscoverBizConnectCouponComparator()
    }

    private fun loadCoupons() {
        activeJob = viewModelScope.launch {
            try {
                _isLoading.value = true
                val result = if (categoryId.isNullOrEmpty()) {
                    repository.getExploreCoupons(offset = pagination?.nextOffset)
                } else {
                    repository.getCoupons(categoryId, status = BizConnectCoupon.Status.STARTED, offset = pagination?.nextOffset)
                }
                // Pagination is still null only on the first load after a refresh, so the old
                // items are discarded. Otherwise the current items are copied so the new page can
                // be appended.
                val list = if (pagination == null) {
                    mutableListOf()
                } else {
                    (_couponItems.value ?: listOf()).toMutableList()
                }
                pagination = result.pagination
                // More pages exist only if nextOffset is positive and below resultsTotal. For
                // example, nextOffset 20 with resultsTotal 45 allows more loads, while
                // resultsTotal 20 or nextOffset 0 stops them.
                canLoadMore = !(pagination == null || (pagination?.nextOffset ?: 0) <= 0 || (pagination?.resultsTotal ?: 0) <= (pagination?.nextOffset ?: 0))
                // Non-Item entries are dropped, and so are items whose status is anything other
                // than null, OK, ALREADY_ACQUIRED or LIMIT_EXCEEDED. A null items list becomes
                // empty.
                val items = result.items?.filterIsInstance<Item>()?.filter {
                    when (it.acquireStatus) {
                        null,
                        BizConnectCouponAcquireStatus.Status.OK,
                        BizConnectCouponAcquireStatus.Status.ALREADY_ACQUIRED,
                        BizConnectCouponAcquireStatus.Status.LIMIT_EXCEEDED -> true
                        else -> false
                    }
                } ?: listOf()
                // Only the new page is sorted, so earlier pages keep their position and the whole
                // list is not re-sorted.
                list.addAll(items.sortedWith(couponComparator))
                _couponItems.value = list
            } catch (e: Throwable) {
                // Cancellation comes from refreshData replacing this job, so it is only logged and
                // not reported through onErrorOccurred.
                if (e is CancellationException) {
                    TDSLog.i(TAG, "loadCoupons(): cancelled")
                } else {
                    TDSLog.e(TAG, "$e")
                    // error occurred
                    onErrorOccurred?.invoke(e)
                }
            } finally {
                // Runs after success, failure and cancellation alike.
                _isLoading.value = false
            }
        }
    }

    private fun showToast(status: BizConnectCouponAcquireStatus) {
        when {
            // Only ALREADY_ACQUIRED produces a success toast, and every other status selects one
            // of the error messages below.
            status.status == BizConnectCouponAcquireStatus.Status.ALREADY_ACQUIRED -> {
                showToastHandler?.invoke(string(R.string.tds_discover_biz_connect_coupon_acquire_success),
                    TDSToastType.SUCCESS, null)
            }
            else -> {
                val msg = when (status.status) {
                    BizConnectCouponAcquireStatus.Status.EXPIRED -> string(
                        R.string.tds_discover_biz_connect_coupon_acquire_error_expired)
                    BizConnectCouponAcquireStatus.Status.LIMIT_EXCEEDED -> string(
                        R.string.tds_discover_biz_connect_coupon_acquire_error_limit_exceeded)
                    else -> string(R.string.tds_discover_biz_connect_coupon_acquire_error)
                }
                showToastHandler?.invoke(msg, TDSToastType.ERROR, null)
            }
        }
    }

    fun acquireBizConnectCoupon(couponId: String) {
        viewModelScope.launch {
            val status = repository.acquireCoupon(couponId)
            _acquireCouponResult.value = status
            // The status is published before the toast is shown. A null status is still published,
            // but no toast follows.
            status?.let(::showToast)
        }
    }

    fun addBizConnectFriend(entityId: String) {
        viewModelScope.launch {
            try {
                val friendResponse = ApiClient.addBizConnectFriend(entityId = entityId)
                // A positive points value picks the message that includes the points, and zero or
                // less uses the plain success message.
                if (friendResponse.experiencePoints > 0) {
                    showToastHandler?.invoke(
                        string(R.string.tds_biz_connect_get_kimochi, friendResponse.experiencePoints),
                        TDSToastType.SUCCESS, null
                    )
                } else {
                    showToastHandler?.invoke(string(R.string.tds_biz_connect_add_friend_success),
                        TDSToastType.SUCCESS, null)
                }
                TDSCoreServiceManager.getInternalCoreService().notifyFriendChanged(true, entityId)
            } catch (t: Throwable) {
                // On failure the error is only printed, so no toast appears and no friend change
                // is notified.
                t.printStackTrace()
            }
        }
    }

    fun loadMoreData() {
        // All three conditions must hold: no active load, more pages reported, and at least one
        // page already loaded.
        if (activeJob?.isActive != true && canLoadMore && pagination != null) {
            loadCoupons()
        }
    }

    fun refreshData() {
        // Cancelling before clearing pagination keeps the old job from writing its page into the
        // fresh list. canLoadMore stays true until the new response says otherwise.
        activeJob?.cancel()
        pagination = null
        canLoadMore = true
        loadCoupons()
    }

    companion object {
        private const val TAG = "BizConnectCouponListViewModel"
    }
}
