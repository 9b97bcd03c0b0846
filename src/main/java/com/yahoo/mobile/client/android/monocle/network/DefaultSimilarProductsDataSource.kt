/*
 * Loads similar products for one product from a view-also-view recommendation request and reports
 * the outcome to a listener. load launches a coroutine on the main dispatcher in the injected
 * scope, and that coroutine awaits loadSimilarProducts, which awaits the callback-based request
 * bridged by loadFromViewAlsoView. On success, each returned product is stamped with tracking
 * fields. Cancelling the returned request cancels the job, and that cancels the network request.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.exception.NetworkException
import com.yahoo.mobile.client.android.monocle.exception.NetworkRequestType
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.monocle.viewmodel.MNCSimilarProductsResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class DefaultSimilarProductsDataSource(
    private val property: MNCAppProperty,
    private val coroutineScope: CoroutineScope,
) : MNCSimilarProductsDataSource() {

    private suspend fun loadFromViewAlsoView(productId: String): MNCPrismResult {
        // Suspends until one listener callback fires: success resumes with the annotated result,
        // and failure resumes with a NetworkException carrying the status code and message.
        return suspendCancellableCoroutine { cont ->
            val requestUuid = MonocleApiClient.getRecommendedItemsFromViewAlsoView(
                MNCProperty.entries[property.searchPropertyIndex], productId,
                listener = object : ResponseListener<MNCPrismResult> {
                    override fun onSuccess(result: MNCPrismResult) {
                        cont.resume(
                            prepareDataForI13n(
                                MNCTrackTargetType.ViewAlsoView,
                                productId,
                                result
                            )
                        )
                    }

                    override fun onFailure(statusCode: Int, msg: String?) {
                        cont.resumeWithException(
                            NetworkException(
                                NetworkRequestType.GetSimilarProductsFromViewAlsoView,
                                statusCode,
                                msg
                            )
                        )
                    }
                })
            // Cancelling the waiting coroutine cancels the request through the UUID returned when
            // it was started.
            cont.invokeOnCancellation {
                MonocleApiClient.cancelRequest(requestUuid)
            }
        }
    }

    private suspend fun loadSimilarProducts(productId: String): MNCSimilarProductsResult {
        return coroutineScope {
            val viewAlsoViewProducts = loadFromViewAlsoView(productId)

            MNCSimilarProductsResult(
                products = viewAlsoViewProducts.products,
            )
        }
    }

    private fun prepareDataForI13n(
        targetType: MNCTrackTargetType,
        primaryProductId: String,
        result: MNCPrismResult
    ): MNCPrismResult {
        // Mutates each product in place and returns the same result object, giving every product
        // the result's ccode plus the target type and primary product id.
        val products = result.products
        val ccode = result.ccode
        products.forEach {
            it.targetType = targetType.i13nValue
            it.primaryProductId = primaryProductId
            it.ccode = ccode
        }
        return result
    }

    override fun load(
        conditionData: MNCSimilarProductsConditionData,
        listener: IMNCSimilarProductsLoadedListener,
    ): MNCCancellableRequest {
        val job = coroutineScope.launch(Dispatchers.Main) {
            // This runs outside the try, so a product without an id ends the coroutine with an
            // exception instead of an error result, and onCompleted is not called.
            val productId = conditionData.product?.id ?: error("productId is null")
            val result = try {
                loadSimilarProducts(productId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                MNCSimilarProductsResult(error = e)
            }
            listener.onCompleted(result)
        }
        // The wrapper lets the caller cancel the launched job.
        return MNCCoroutineCancellableRequest(job)
    }
}
