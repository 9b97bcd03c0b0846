/*
 * Loads the user's coupons page by page from BizConnectCouponRepository and sorts each page into
 * three LiveData lists: never redeemed, totally redeemed and outdated. fetchUserCoupons requests
 * the page at the stored offset, appends the matching coupons to each list and recomputes whether
 * another page exists. loadMoreData starts that fetch only when no fetch is running and the last
 * response allows paging.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.fragment.repository.BizConnectCouponRepository
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectUserCoupon
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectUserCouponStatus

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyCouponViewModel : ViewModel() {
    private companion object {
        private const val TAG = "MyCouponViewModel"
    }

    private val repository = BizConnectCouponRepository()

    private val _redeemableUserCoupons = MutableLiveData<List<BizConnectUserCoupon>>()
    val redeemableUserCoupons: LiveData<List<BizConnectUserCoupon>>
        get() = _redeemableUserCoupons

    private val _redeemedUserCoupons = MutableLiveData<List<BizConnectUserCoupon>>()
    val redeemedUserCoupons: LiveData<List<BizConnectUserCoupon>>
        get() = _redeemedUserCoupons

    private val _expiredUserCoupons = MutableLiveData<List<BizConnectUserCoupon>>()
    val expiredUserCoupons: LiveData<List<BizConnectUserCoupon>>
        get() = _expiredUserCoupons

    /**
     * True only when the last page reported both a total and a next offset, with the total above
     * that offset.
     */
    private var canLoadMore = false

    /**
     * Null before the first load and after a failure, so the next request is sent with a null
     * offset.
     */
    private var pagination: TDSPagination? = null

    private fun updateCouponsByStatus(
        userCoupons: List<BizConnectUserCoupon>?,
        status: BizConnectUserCouponStatus
    ) {
        if (userCoupons == null) {
            return
        }
        // Any other status returns without changing a list; a null page also leaves every list
        // unchanged.
        val targetLiveData = when (status) {
            BizConnectUserCouponStatus.NEVER_REDEEMED -> _redeemableUserCoupons
            BizConnectUserCouponStatus.TOTALLY_REDEEMED -> _redeemedUserCoupons
            BizConnectUserCouponStatus.OUTDATED -> _expiredUserCoupons
            else -> return
        }
        // Copies the current list, or starts empty when it has no value, then appends this
        // status's coupons and assigns the new list, so pages add up in the order they arrive.
        targetLiveData.value = targetLiveData.value?.toMutableList().orEmpty().toMutableList().apply {
            addAll(userCoupons.filter { it.status == status })
        }
    }

    /**
     * Checked by loadMoreData so a second request is not started while one is running;
     * fetchUserCoupons itself does not check it.
     */
    private var fetchJob: Job? = null
    fun fetchUserCoupons() {
        fetchJob = viewModelScope.launch {
            runCatching {
                val result = repository.getUserCoupons(
                    includeDetail = true,
                    offset = pagination?.nextOffset
                )
                val userCoupons = result?.userCoupons
                pagination = result?.pagination
                // Example: resultsTotal 30 and nextOffset 20 gives true; nextOffset 30, or either
                // value null, gives false.
                canLoadMore = pagination?.run {
                    !(nextOffset == null || resultsTotal == null ||
                            resultsTotal?.toInt() ?: 0 <= nextOffset?.toInt() ?: 0)
                } ?: false

                // All three calls filter the same page, so each coupon goes into at most one list.
                updateCouponsByStatus(
                    userCoupons = userCoupons,
                    status = BizConnectUserCouponStatus.NEVER_REDEEMED
                )
                updateCouponsByStatus(
                    userCoupons = userCoupons,
                    status = BizConnectUserCouponStatus.TOTALLY_REDEEMED
                )
                updateCouponsByStatus(
                    userCoupons = userCoupons,
                    status = BizConnectUserCouponStatus.OUTDATED
                )
            }.onFailure {
                // On any thrown error, all three lists are reset to empty and paging restarts with
                // no offset.
                TDSLog.e(TAG, getStackTraceString(it))
                canLoadMore = true
                pagination = null
                _redeemableUserCoupons.value = emptyList()
                _redeemedUserCoupons.value = emptyList()
                _expiredUserCoupons.value = emptyList()
            }
        }
    }

    fun loadMoreData() {
        // A non-null pagination means at least one page has loaded, so this cannot start the first
        // load.
        if (fetchJob?.isActive != true && canLoadMore && pagination != null) {
            fetchUserCoupons()
        }
    }
}
