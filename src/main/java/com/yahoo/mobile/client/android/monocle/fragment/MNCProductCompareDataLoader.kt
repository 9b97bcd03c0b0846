/*
 * Loads up to four products for comparison by blocking a worker thread until an asynchronous
 * product-list request answers. The source is chosen in a fixed order: a keyword search, then
 * explicit product ids, then the shared comparison manager. Each request stores its id in
 * requestId, so cancel acts on the most recent request. That id is not parcelled, while the source
 * fields are.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Parcelable
import androidx.annotation.WorkerThread
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCProductsComparisonManager
import java.util.UUID
import java.util.concurrent.CountDownLatch
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@StabilityInferred(parameters = 0)
@Parcelize
data class MNCProductCompareDataLoader(
        private val property: MNCAppProperty = MonocleEnvironment.appProperty,
        private val keyword: String? = null,
        private val productIds: List<String>? = null
) : Parcelable {

    /**
     * Null until the first request is started and not restored after unparcelling; each new
     * request overwrites it.
     */
    @IgnoredOnParcel
    private var requestId: UUID? = null

    @WorkerThread
    fun loadProducts(): List<MNCProduct>? {
        // A non-null keyword wins even if productIds is also set.
        keyword?.let {
            return loadProducts(it)
        }
        productIds?.let {
            return loadProducts(it)
        }
        // With neither source set, the comparison manager either supplies ids to fetch or returns
        // the products it already holds.
        return MNCProductsComparisonManager.let {
            if (it.shouldFetchData()) {
                loadProducts(it.productIds)
            } else {
                it.getProducts()
            }
        }
    }

    private fun loadProducts(keyword: String): List<MNCProduct>? {
        // Either callback releases this single-count latch, so await returns after success or
        // failure alike.
        val latch = CountDownLatch(1)
        // A one-slot list lets the anonymous listener hand its result back to this method.
        val results = mutableListOf<MNCSearchResult?>(null)
        val params = MNCSearchConditionData(
            _keyword = keyword
        )
        requestId = MonocleApiClient.getProductList(property, params, object : ResponseListener<MNCSearchResult> {
            override fun onSuccess(result: MNCSearchResult) {
                results[0] = result
                latch.countDown()
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                latch.countDown()
            }
        })

        // If interrupted, the thread's interrupt flag is restored and the method returns whatever
        // result has arrived, possibly none.
        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
            Thread.currentThread().interrupt()
        }

        // Failure leaves the slot null, giving null; otherwise at most the first four products are
        // kept, so ten results give four.
        return results[0]?.products?.take(4)
    }

    private fun loadProducts(productIds: List<String>): List<MNCProduct>? {
        val latch = CountDownLatch(1)
        val results = mutableListOf<MNCSearchResult?>(null)

        val params = MNCSearchConditionData(
            productIds = productIds
        )
        requestId = MonocleApiClient.getProductList(property, params, object : ResponseListener<MNCSearchResult> {
            override fun onSuccess(result: MNCSearchResult) {
                results[0] = result
                latch.countDown()
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                latch.countDown()
            }
        })

        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
            Thread.currentThread().interrupt()
        }

        // Same trimming as the keyword path: null on failure, otherwise at most four products.
        return results[0]?.products?.take(4)
    }

    /**
     * Only the last stored request is cancelled; before any load this does nothing.
     */
    fun cancel() {
        requestId?.let { id ->
            MonocleApiClient.cancelRequest(id)
        }
    }
}
