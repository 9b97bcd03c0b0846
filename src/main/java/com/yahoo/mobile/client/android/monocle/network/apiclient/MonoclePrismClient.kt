/*
 * Fetches recommendations for one product from PrismService and passes them to an optional
 * listener. The single method builds a fixed query map and sends it with the product id through
 * getRecommendedItemsByItem. The call runs via the execute extension with a callback. On success,
 * the callback turns the PrismResult into an MNCPrismResult with PrismResultConverter. On failure,
 * it forwards the status code and message unchanged.
 */
package com.yahoo.mobile.client.android.monocle.network.apiclient

import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResult
import com.yahoo.mobile.client.android.monocle.network.IMNCApiCallback
import com.yahoo.mobile.client.android.monocle.network.converter.PrismResultConverter
import com.yahoo.mobile.client.android.monocle.network.execute
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.retrofit2.PrismService
import java.util.UUID

class MonoclePrismClient(private val prismApiService: PrismService) {
    fun getRecommendedItemsFromViewAlsoView(property: MNCProperty, productId: String, listener: ResponseListener<MNCPrismResult>?): UUID {
        // Only the property value changes between calls; the model is always "vv", and offset 0
        // with limit 20 asks for the first 20 items.
        val getRecommendedItemsArgs = mapOf(
                "property" to property.getPrismPropertyValue(),
                "model" to "vv",
                "offset" to "0",
                "limit" to "20",
                "format" to "json",
                "fallback" to "0")

        // The UUID from execute is returned whether or not a listener was given.
        return prismApiService.getRecommendedItemsByItem(productId, getRecommendedItemsArgs).execute(
                object : IMNCApiCallback<PrismResult> {
                    override fun onSuccess(response: PrismResult) {
                        // Because of the safe call, a null listener skips the conversion, so no
                        // converter is built.
                        listener?.onSuccess(PrismResultConverter().toPrismResult(response))
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String) {
                        listener?.onFailure(statusCode, errorMsg)
                    }
                })
    }
}
