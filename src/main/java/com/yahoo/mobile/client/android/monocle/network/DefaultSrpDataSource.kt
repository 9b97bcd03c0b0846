/*
 * Loads search-result-page data on a coroutine scope and reports the outcome to an
 * IMNCSrpDataLoadedListener. load stores the listener, launches a job that fetches search results
 * with featured products and, for the Sas property, may replace the product list with the first
 * product plus its view-also-view recommendations. getRecommendedProducts turns the callback-based
 * API client into a suspend call whose cancellation also cancels the network request. Failures
 * reach the listener as onFailure, with the response status code or 0. The returned
 * MNCCancellableRequest wraps the launched job so callers can cancel it.
 */
package com.yahoo.mobile.client.android.monocle.network

import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.suspendCancellableCoroutine

@StabilityInferred(parameters = 0)
internal class DefaultSrpDataSource(
    scope: CoroutineScope,
    private val property: MNCAppProperty
) : MNCSrpDataSource() {
    // ==================================================
    // Private data
    // ==================================================
    companion object {
        private const val TAG = "DefaultSrpDataSource"
        /**
         * A product qualifies for recommendations when any of its taxonomy category ids equals one
         * of these entries exactly.
         */
        private val recommendedCategoryIds = listOf("4385943", "4387479", "4385993")
    }

    /**
     * Reports exceptions that escape the coroutine body through the listener field, so it reaches
     * whichever listener the most recent load call stored.
     */
    private val scope = scope + CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        Log.e(TAG, "Handle exception in CoroutineExceptionHandler: $throwable")
        if (throwable is ResponseFailureException) {
            listener?.onFailure(throwable.statusCode, throwable.message)
        } else {
            listener?.onFailure(0, throwable.message)
        }
    }
    
    /**
     * Each load call overwrites this field, so a failure caught by the scope's handler goes to the
     * latest listener.
     */
    internal var listener: IMNCSrpDataLoadedListener? = null
    
    // ==================================================
    // Private functions
    // ==================================================
    /**
     * Get recommended products with the product id
     * 
     * @property property app property
     * @property productId the product id
     */
    private suspend fun getRecommendedProducts(property: MNCAppProperty, productId: String): List<MNCProduct>? = suspendCancellableCoroutine { continuation ->
        val reqId = MonocleApiClient.getRecommendedItemsFromViewAlsoView(
            MNCProperty.values()[property.searchPropertyIndex],
            productId,
            true,
            object : ResponseListener<MNCPrismResult> {
                override fun onSuccess(result: MNCPrismResult) {
                    // The products list is passed on as is and may be null, which load treats as
                    // having no recommendations.
                    continuation.resume(result.products)
                }
    
                override fun onFailure(statusCode: Int, msg: String?) {
                    // Resuming with an exception makes it throw from the suspend call, where load
                    // catches it and falls back to the plain search result.
                    continuation.resumeWithException(ResponseFailureException(statusCode, msg))
                }
            }
        )
    
        // Cancelling the coroutine also cancels the in-flight request by the id the client
        // returned.
        continuation.invokeOnCancellation {
            MonocleApiClient.cancelRequest(reqId)
        }
    }
    
    /**
     * Check if this product is a recommended category
     * 
     * @property product the product
     */
    private fun isRecommendedCategory(product: MNCProduct): Boolean {
        return product
            .taxonomyCategories
            .any { it in recommendedCategoryIds }
    }
    
    // ==================================================
    // Overridden functions
    // ==================================================
    /**
     * Load data from api
     * 
     * @property conditionData search condition
     * @property listener IMNCSrpDataLoadedListener
     */
    override fun load(conditionData: MNCSearchConditionData, listener: IMNCSrpDataLoadedListener): MNCCancellableRequest {
        this.listener = listener
        val job = scope.launch {
            try {
                val searchResult = MonocleApiClient.getSearchResultWithFeatureProducts(property, conditionData)
                val top3Products = mutableListOf<MNCProduct>()
                val featureProduct = searchResult.products.firstOrNull()

                // For example, a Sas search whose first product carries one of the recommended ids
                // enters this branch; any other property keeps the full search result.
                if (property == MNCAppProperty.Sas && featureProduct != null && isRecommendedCategory(featureProduct)) {// sas recommend 
                    try {
                        val recommendProducts = getRecommendedProducts(property, featureProduct.id)
                        // An empty but non-null list still fills top3Products, so the result then
                        // holds only the featured product.
                        if (recommendProducts != null) {
                            top3Products.add(featureProduct)
                            top3Products.addAll(recommendProducts)
                        }
                    } catch (t: Throwable) {
                        // Cancellation is rethrown so the job stops; any other recommendation
                        // error is only printed, and the plain search result is sent.
                        if (t is CancellationException) throw t
                        t.printStackTrace()
                    }
                } 

                // A non-empty list means the recommendation path succeeded, so it replaces the
                // products in a copy of the search result.
                if (top3Products.isNotEmpty()) {
                    listener.onSuccess(
                        searchResult.copy(
                            products = top3Products
                        )
                    )
                } else {
                    listener.onSuccess(searchResult)
                }
            } catch (t: Throwable) {
                // Cancellation is rethrown rather than reported, so a cancelled load calls neither
                // onSuccess nor onFailure.
                if (t is CancellationException) throw t
                if (t is ResponseFailureException) {
                    listener.onFailure(t.statusCode, t.message)
                } else {
                    // Failures that are not response failures have no HTTP status, so 0 is
                    // reported.
                    listener.onFailure(0, t.message)
                }
            }
        }
        return MNCCoroutineCancellableRequest(job)
    }
}
