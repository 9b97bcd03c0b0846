/*
 * Backs a price-comparison screen. It loads a first screen of category ranking, personal offers,
 * recommendations and products through injected use cases, then pages in more products on request.
 * initial must run first: it resets paging, waits for the first-screen result, sets currentPage to
 * 1 and then calls loadMore, which does nothing while currentPage is null. Coupon acquisition
 * collects a state flow from the acquire use case and patches the matching item in the LiveData
 * list that holds it. Each patch publishes a new list, and the End state also produces a UIState.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.fragment

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.Stable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare.AcquireCouponUseCase
import com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare.FetchFirstScreenUseCase
import com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare.ListResult
import com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare.LogInternalTrackingUseCase
import com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare.PriceComparisonLoadMoreUseCase
import com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare.ecDynamicCouponId
import com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare.hasECDynamicCoupon
import com.yahoo.mobile.client.android.abu.monocle_helper.model.CouponGivenStatus
import com.yahoo.mobile.client.android.abu.monocle_helper.model.PopularCategories
import com.yahoo.mobile.client.android.abu.monocle_helper.model.Recommends
import com.yahoo.mobile.client.android.monocle.model.MNCDynamicCoupon
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The default fetchFirstScreenUseCase is built around the same loadMore instance, so the first
 * screen and later pages share one product source.
 */
class PriceComparisonViewModel(
    private val couponText: String,
    private val loadMore: PriceComparisonLoadMoreUseCase = PriceComparisonLoadMoreUseCase(),
    private val acquireCoupon: AcquireCouponUseCase = AcquireCouponUseCase(),
    private val fetchFirstScreenUseCase: FetchFirstScreenUseCase = FetchFirstScreenUseCase(
        getProducts = loadMore
    ),
    private val logInternalTrack: LogInternalTrackingUseCase = LogInternalTrackingUseCase(),
) : ViewModel() {

    private val spaceId = "super_app_feebee_product_info"
    private val pageSize = 30

    /**
     * Only couponText is passed, so every use case takes its default; the unchecked cast matches
     * only when this view model class is requested.
     */
    class Factory(private val couponText: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PriceComparisonViewModel(couponText) as T
    }

    /**
     * Stays null until a first-screen load finishes, which blocks loadMore; after that it holds
     * the last page number loaded.
     */
    private var currentPage: Int? = null

    /**
     * loadMore refuses to start a second paging coroutine while this one is active, and initial
     * cancels it so a page from an earlier load cannot be appended to a fresh list.
     */
    private var loadItemJob: Job? = null

    private val _loading = MutableLiveData(false)
    private val _categoryRanking = MutableLiveData<PopularCategories>()

    private val _recommends = MutableLiveData<Recommends>()
    private val _personalOffering = MutableLiveData<List<MNCProduct>>()
    private val _products = MutableLiveData<List<MNCPriceCompareProduct>>()
    private val _showEmptyPage = MutableLiveData(false)

    private val _uiState = MutableLiveData<UIState>()

    sealed class UIState {
        data class AcquireCoupon(val success: Boolean) : UIState()
    }

    /**
     * Keyed by coupon id so repeated taps on a coupon are ignored while its acquisition is still
     * running.
     */
    private val acquireCouponJobs = CouponAcquisitionJobs()

    private fun acquireCoupon(coupon: AcquireCouponUseCase.Coupon) {
        if (acquireCouponJobs.isAcquiring(coupon.id)) return
        val job = viewModelScope.launch {
            val flow = acquireCoupon.invoke(coupon)
            // Each emitted state carries the coupon it came from, and its position and id pick the
            // list item to patch.
            flow.collectLatest { state: AcquireCouponUseCase.State ->
                val targetCoupon = state.targetCoupon
                val position = targetCoupon.position
                val id = targetCoupon.id
                when (targetCoupon) {
                    is AcquireCouponUseCase.Coupon.Personal -> {
                        updatePersonalCouponState(position, id, state.status)
                    }

                    is AcquireCouponUseCase.Coupon.Product -> {
                        _products.value = updateCouponStatus(
                            _products.value.orEmpty(), position, id, state.status
                        )
                    }

                    is AcquireCouponUseCase.Coupon.Recommend -> {
                        // When no recommendations have been published yet, recommend coupon
                        // updates are dropped.
                        _recommends.value?.let { recommends ->
                            _recommends.value = recommends.copy(
                                recommendProducts = updateCouponStatus(
                                    recommends.recommendProducts,
                                    position, id, state.status
                                )
                            )
                        }
                    }
                }

                // Only the End state reaches the UI, and success is true only for the SUCCESS
                // status.
                if (state is AcquireCouponUseCase.State.End) {
                    _uiState.value =
                        UIState.AcquireCoupon(state.status == CouponGivenStatus.SUCCESS)
                }
            }
        }
        acquireCouponJobs.acquireCoupon(coupon.id, job)
    }

    /**
     * Returns the same list instance when the list is empty, the position is out of range, the
     * product has no EC dynamic coupon, or its coupon id differs. Otherwise it returns a new list
     * where only that index holds a new product with the mapped status. Example: position 2 and id
     * "A" on a three-item list whose item 2 carries coupon "A" replaces index 2 only.
     */
    @VisibleForTesting
    internal fun updateCouponStatus(
        products: List<MNCPriceCompareProduct>,
        updatedCouponPosition: Int,
        updatedCouponId: String,
        newStatus: CouponGivenStatus
    ): List<MNCPriceCompareProduct> {
        if (products.isEmpty()) return products
        val targetProduct = products.getOrNull(updatedCouponPosition)
        val couponId = targetProduct?.ecDynamicCouponId()

        return if (
            targetProduct?.hasECDynamicCoupon() == true &&
            couponId == updatedCouponId
        ) {
            // The ecProduct assignment lands on the copy, so the item in the caller's list keeps
            // its own field.
            targetProduct.copy().apply {
                ecProduct = targetProduct.ecProduct?.copy(
                    dynamicCoupon = targetProduct.ecProduct?.dynamicCoupon
                        ?.copy(status = newStatus.toMNCCouponState())
                )
            }.let {
                // A new list instance is built so that assigning it to LiveData gives observers a
                // changed value.
                products.toMutableList().apply {
                    this[updatedCouponPosition] = it
                }.toList()
            }
        } else {
            products
        }
    }

    /**
     * Matches the coupon by dynamicCoupon.productId. It does nothing when the position is missing
     * or the ids differ, so a list reloaded in the meantime is left alone.
     */
    @VisibleForTesting
    internal fun updatePersonalCouponState(
        updatedCouponPosition: Int,
        updatedCouponId: String,
        newStatus: CouponGivenStatus
    ) {
        val targetProduct = _personalOffering.value.orEmpty()
            .getOrNull(updatedCouponPosition)
        if (targetProduct?.dynamicCoupon?.productId == updatedCouponId) {
            targetProduct
                .copy(
                    dynamicCoupon = targetProduct.dynamicCoupon?.copy(
                        status = newStatus.toMNCCouponState()
                    )
                ).let {
                    _personalOffering.value = _personalOffering.value
                        .orEmpty()
                        .toMutableList()
                        .apply {
                            this[updatedCouponPosition] = it
                        }
                }
        }
    }

    fun acquirePersonalCoupon(id: String, position: Int) {
        acquireCoupon(AcquireCouponUseCase.Coupon.Personal(position, id))
    }

    fun acquireProductCoupon(id: String?, position: Int) {
        // Product and recommend coupons with a null or empty id are ignored, while personal
        // coupons always pass their id through.
        if (!id.isNullOrEmpty()) {
            acquireCoupon(AcquireCouponUseCase.Coupon.Product(position, id))
        }
    }

    fun acquireRecommendCoupon(id: String?, position: Int) {
        if (!id.isNullOrEmpty()) {
            acquireCoupon(AcquireCouponUseCase.Coupon.Recommend(position, id))
        }
    }

    /**
     * Set to false once a page comes back empty; only initial sets it back to true.
     */
    private var hasMoreData = true

    val categoryRanking: LiveData<PopularCategories>
        get() = _categoryRanking

    val loading: LiveData<Boolean>
        get() = _loading

    val personalOffering: LiveData<List<MNCProduct>>
        get() = _personalOffering
    val products: LiveData<List<MNCPriceCompareProduct>>
        get() = _products
    val recommends: LiveData<Recommends>
        get() = _recommends

    val showEmptyPage: LiveData<Boolean>
        get() = _showEmptyPage

    val uiState: LiveData<UIState>
        get() = _uiState

    /**
     * reloadAll also cancels running coupon acquisitions and passes no ranking, so the ranking is
     * fetched again. Otherwise the ranking already shown is handed to the use case.
     */
    fun initial(reloadAll: Boolean) {
        currentPage = null
        hasMoreData = true
        loadItemJob?.cancelIfActive()
        if (reloadAll) {
            acquireCouponJobs?.cancelAll()
        }
        viewModelScope.launch {
            val existedRanking = if (reloadAll) {
                null
            } else {
                _categoryRanking.value
            }
            val result =
                fetchFirstScreenUseCase(couponText, pageSize, spaceId, existedRanking)
            // An empty first screen still sets page 1 and calls loadMore, so page 2 is requested
            // and can fill the list.
            when (result) {
                is ListResult.Empty -> {
                    _showEmptyPage.value = true
                    _categoryRanking.value = PopularCategories(emptyList())
                    _personalOffering.value = emptyList()
                    _products.value = emptyList()
                    currentPage = 1
                    loadMore()
                }

                is ListResult.Normal -> {
                    _showEmptyPage.value = false
                    _categoryRanking.value = result.ranking
                    // The two 100 ms pauses publish the ranking, then offers and recommendations,
                    // then products, in three steps.
                    delay(100L)
                    _personalOffering.value = result.personalOffering
                    // A null recommends result leaves any earlier recommendations in place.
                    result.recommends?.let {
                        _recommends.value = it
                    }
                    delay(100L)
                    _products.value = result.products
                    currentPage = 1
                    loadMore()
                }
            }
        }
    }

    /**
     * Example: after initial sets page 1, this requests page 2 with 30 items, appends them and
     * sets currentPage to 2. An empty page 2 sets hasMoreData to false, so later calls return at
     * once.
     */
    fun loadMore() {
        currentPage?.let { page ->
            if (!hasMoreData) return
            if (loadItemJob?.isActive == true) return
            loadItemJob = viewModelScope.launch {
                _loading.value = true
                // The three-argument call invokes the loadMore use case property, not this method.
                val products = loadMore(page + 1, pageSize, spaceId)
                // Appends to the list as it stands when the page arrives, so coupon patches made
                // during the request are kept.
                _products.value = _products.value.orEmpty() + products
                currentPage = page + 1
                hasMoreData = products.isNotEmpty()
                _loading.value = false
            }
        }
    }

    fun logInternalTrack(product: MNCPriceCompareProduct) {
        // Launched with the default handler from the common coroutine package, and its outcome is
        // not observed.
        viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            logInternalTrack.invoke(product)
        }
    }

    @Stable
    class CouponAcquisitionJobs {

        /**
         * A newer job for the same coupon id replaces the older entry.
         */
        private val jobs = mutableMapOf<String, Job>()

        fun acquireCoupon(productId: String, job: Job) {
            jobs += productId to job
        }

        /**
         * Entries stay in the map after cancelling, but a cancelled job is no longer active, so
         * isAcquiring reports false for it.
         */
        fun cancelAll() {
            jobs.forEach {
                it.value.cancelIfActive()
            }
        }

        /**
         * False for unknown ids and for jobs that have completed or been cancelled.
         */
        fun isAcquiring(productId: String): Boolean {
            return jobs[productId].let {
                it != null && it.isActive
            }
        }
    }

    /**
     * Wraps a product list and marks whether it should replace the current list or be appended to
     * it.
     */
    sealed class ProductEvent(open val products: List<MNCPriceCompareProduct>) {
        data class Replace(override val products: List<MNCPriceCompareProduct>) : ProductEvent(products)
        data class Append(override val products: List<MNCPriceCompareProduct>) : ProductEvent(products)
    }
}
