/*
 * Fetches recommendations for a product from PrismServiceV2 under a model type chosen by the
 * caller. Results can be limited to the same taxonomy. The public method turns its arguments into
 * a string query map. The private overload sends that map with the product id through the execute
 * extension. Its callback converts each PrismResultV2 into an MNCPrismResult for the listener and
 * forwards failures unchanged.
 */
package com.yahoo.mobile.client.android.monocle.network.apiclient

import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.prism.MNCPrismModelType
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResultV2
import com.yahoo.mobile.client.android.monocle.network.IMNCApiCallback
import com.yahoo.mobile.client.android.monocle.network.converter.PrismResultConverter
import com.yahoo.mobile.client.android.monocle.network.execute
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.retrofit2.PrismServiceV2
import java.util.UUID

class MonoclePrismClientV2(private val prismApiService: PrismServiceV2) {
    fun getRecommendedItems(modelType: MNCPrismModelType, property: MNCProperty, productId: String,
                            filterByTaxonomy: Boolean, listener: ResponseListener<MNCPrismResult>?): UUID {
        // Flags are sent as "1"/"0" strings: filterByTaxonomy true gives sameTaxonomy=1.
        // shpIncludeComboPack is always "1", and paging is fixed at offset 0, limit 20.
        val args = mapOf(
                "property" to property.getPrismPropertyValue(),
                "model" to modelType.value,
                "offset" to "0",
                "limit" to "20",
                "format" to "json",
                "fallback" to "0",
                "shpIncludeComboPack" to "1",
                "sameTaxonomy" to if (filterByTaxonomy) "1" else "0"
        )

        return getRecommendedItems(productId, args, listener)
    }

    /**
     * The map goes to the service as given, and the UUID from execute is returned to the caller.
     */
    private fun getRecommendedItems(productId: String, args: Map<String, String>, listener: ResponseListener<MNCPrismResult>?): UUID {
        return prismApiService.getRecommendedItems(productId, args).execute(
                object : IMNCApiCallback<PrismResultV2> {
                    override fun onSuccess(response: PrismResultV2) {
                        // With a null listener, the safe call skips both the conversion and the
                        // callback.
                        listener?.onSuccess(PrismResultConverter().toPrismResult(response))
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String) {
                        // The status code and message pass through unchanged; nothing is converted
                        // on the failure path.
                        listener?.onFailure(statusCode, errorMsg)

                    }
                })
    }
}
