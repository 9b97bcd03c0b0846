/*
 * Backs the price comparison screen with three jobs: sending click-tracking events, acquiring a
 * dynamic coupon, and looking up how many similar products exist. Click and count calls are
 * launched in viewModelScope, so they are cancelled with the ViewModel and report back through
 * ResponseListener callbacks. acquireDynamicCoupon returns a cold Flow that does nothing until
 * collected; it first requests the coupon, then polls its status and emits each status. Coupon
 * outcomes reach the user only through showToastHandler, and similar-product counts are published
 * through updatedProduct.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.exception.InvalidCookieException
import com.yahoo.mobile.client.android.monocle.model.MNCDynamicCoupon
import com.yahoo.mobile.client.android.monocle.model.MNCToastType
import com.yahoo.mobile.client.android.monocle.model.gql.GqlCouponGivenStatus
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.exception.InvalidCrumbException
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

class PriceCompareViewModel : ViewModel() {
    companion object {
        private const val TAG = "PriceCompareViewModel"
    }
    /**
     * Set by the screen; while it is null, the success and failure toasts are silently dropped.
     */
    var showToastHandler: ((String, MNCToastType) -> Unit)? = null
    private val _updatedProduct = MutableLiveData<MNCPriceCompareProduct>()
    val updatedProduct: LiveData<MNCPriceCompareProduct>
        get() = _updatedProduct

    private fun onAcquireCouponFailed() {
        showToastHandler?.invoke(
            string(R.string.ymnc_price_compare_acquire_dynamic_coupon_failed),
            MNCToastType.Error
        )
    }

    private fun onAcquireCouponSuccess() {
        showToastHandler?.invoke(
            string(R.string.ymnc_price_compare_acquire_dynamic_coupon_success),
            MNCToastType.Success
        )
    }

    /**
     * Fire-and-forget: the success body is ignored and a failure is only logged, so the caller
     * never learns the outcome.
     */
    private fun sendClickEvent(title: String, url: String, type: String, providerId: String) {
        viewModelScope.launch {
            MonocleApiClient.sendPriceCompareClickEvent(
                title,
                url,
                type,
                providerId,
                object : ResponseListener<ResponseBody> {
                    override fun onSuccess(result: ResponseBody) {
                    }

                    override fun onFailure(statusCode: Int, msg: String?) {
                        Log.w(TAG, "sendClickEvent failed: $statusCode")
                    }
                })
        }
    }

    /**
     * If title, itemUrl or providerId is null, no event is sent at all.
     */
    fun sendProductClickEvent(product: MNCPriceCompareProduct) {
        val title = product.title ?: return
        val url = product.itemUrl ?: return
        val type = product.type.value
        val providerId = product.providerId ?: return
        sendClickEvent(title, url, type, providerId)
    }

    /**
     * Title, type and provider id all carry the fixed "homePage" value, so only the url varies
     * between these events.
     */
    fun sendFeebeeUrlClickEvent(url: String) {
        sendClickEvent(
            "homePage",
            url,
            "homePage",
            "homePage"
        )
    }

    /**
     * A missing or failed crumb throws InvalidCrumbException to the collector.
     * InvalidCookieException is rethrown, while any other error from the acquire call becomes null
     * and ends in Available plus a failure toast.
     */
    fun acquireDynamicCoupon(productId: String): Flow<MNCDynamicCoupon.Status> = flow {
        val crumb = runCatching { MonocleApiClient.getComparisonCrumb() }.getOrNull()
            ?: throw InvalidCrumbException("crumb is null")
        val dynamicCouponResult = runCatching {
            MonocleApiClient.acquireDynamicCoupon(productId, crumb)
        }.onFailure {
            it.printStackTrace()
            Log.w(TAG, "acquireDynamicCoupon failed: $it")
        }.getOrElse {
            if (it is InvalidCookieException) throw it
            null
        }

        if (dynamicCouponResult?.status != "SUCCESS") {
            emit(MNCDynamicCoupon.Status.Available)
            onAcquireCouponFailed()
            return@flow
        }

        // Each pollingHints entry is one round's delay in milliseconds, and each round consumes
        // one entry. With hints [1000, 2000] the loop waits 1000, polls, waits 2000, polls, then
        // stops. With no hints the do-while still polls once, with no delay.
        val pollRoundArray = dynamicCouponResult.pollingHints.orEmpty().toMutableList()

        // Poll the coupon status, waiting the server's polling hints between rounds, until it settles
        var successOrFailed = false
        do {
            delay(pollRoundArray.removeFirstOrNull()?.toLong() ?: 0L)
            runCatching {
                val dynamicCouponStatusResult =
                    MonocleApiClient.getDynamicCouponStatus(listOf(productId))?.coupons?.firstOrNull()
                // A null status or any other value emits nothing, and polling continues with the
                // next hint.
                when (dynamicCouponStatusResult?.couponGivenStatus) {
                    GqlCouponGivenStatus.Success -> {
                        emit(MNCDynamicCoupon.Status.Given)
                        onAcquireCouponSuccess()
                        successOrFailed = true
                        // Clearing the remaining hints makes this the last round.
                        pollRoundArray.clear()
                    }
                    GqlCouponGivenStatus.Failed -> {
                        emit(MNCDynamicCoupon.Status.Available)
                        onAcquireCouponFailed()
                        successOrFailed = true
                        pollRoundArray.clear()
                    }
                    GqlCouponGivenStatus.Processing -> {
                        emit(MNCDynamicCoupon.Status.Processing)
                    }
                    else -> {}
                }
            }.onFailure {
                // Errors other than InvalidCookieException are swallowed, so a failed poll just
                // moves on to the next hint.
                it.printStackTrace()
                Log.w(TAG, "getDynamicCouponStatus failed: $it")
                if (it is InvalidCookieException) throw it
            }
        } while (pollRoundArray.isNotEmpty())

        // Running out of hints without a Success or Failed status is reported the same way as a
        // failure.
        if (!successOrFailed) {
            emit(MNCDynamicCoupon.Status.Available)
            onAcquireCouponFailed()
        }
    }

    fun getSimilarProductCount(product: MNCPriceCompareProduct) {

        // Products without a non-empty encodedTitle are skipped. A price that does not parse as an
        // Int is sent as 0.
        val itemId = product.encodedTitle?.takeIf { it.isNotEmpty() } ?: return
        viewModelScope.launch {
            MonocleApiClient.getPriceCompareSimilarProductCount(
                itemId,
                product.price?.toIntOrNull() ?: 0,
                object : ResponseListener<Int> {
                    override fun onSuccess(result: Int) {
                        // apply changes the caller's own product instance and then republishes
                        // that same object, so anyone holding the product sees the new count.
                        _updatedProduct.value = product.apply {
                            similarProductCount = result
                        }
                    }

                    override fun onFailure(statusCode: Int, msg: String?) {
                        Log.w(TAG, "getSimilarProductCount failed: $statusCode")
                    }
                })
        }
    }
}
