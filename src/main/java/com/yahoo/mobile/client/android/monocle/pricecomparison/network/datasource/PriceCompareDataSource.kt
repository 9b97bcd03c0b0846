/*
 * Loads partner search results for price comparison in two steps, inside a coroutine launched on
 * the given scope. It makes the main product call first, then a second lookup whose products
 * supply dynamic coupons for the hot products, merged back by id. The listener gets one success or
 * failure. The returned request wraps the job, so cancelling it stops whichever call is in flight.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.network.datasource

import com.yahoo.mobile.client.android.monocle.MonocleConstants
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener.IMNCPartnerSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PriceCompareDataSource(
    private val scope: CoroutineScope
) : PartnerSrpDataSource() {
    internal suspend fun getYahooEcProducts(
        conditionData: MNCPartnerSearchConditionData,
        products: List<MNCProduct>
    ): List<MNCProduct> {

        // With no space id the coupon lookup is skipped and an empty list comes back, so load
        // passes the first result through unchanged.
        val spaceId = conditionData.spaceId
        return if (spaceId == null) {
            emptyList()
        } else {
            // We update the dynamic coupon for the SAS and SHOPPING
            val productIds = products.filter {
                // Only Sas or Shopping products are looked up, and mapNotNull drops those with a
                // null id, so three such products where one has no id send two ids.
                it.property == MNCProperty.Sas || it.property == MNCProperty.Shopping
            }.mapNotNull { it.id }
            MonocleApiClient.getYahooEcProductListing(
                spaceId = spaceId,
                shoppingIds = productIds
            )
        }
    }

    internal fun List<MNCProduct>.updateDynamicCoupon(ecProducts: List<MNCProduct>): List<MNCProduct> {
        val products = this
        // Order and length are kept. Each product takes the first ecProduct with an equal id, and
        // only its dynamicCoupon is replaced, even by a null coupon. For products with ids 1 and 2
        // and one ecProduct with id 2, product 1 is returned as is and product 2 is returned as a
        // copy carrying that coupon.
        return products.map { product: MNCProduct ->
            val ecProduct = ecProducts.firstOrNull {
                it.id == product.id
            }
            if (ecProduct != null) {
                product.copy(
                    dynamicCoupon = ecProduct.dynamicCoupon
                )
            } else {
                product
            }
        }
    }

    override fun load(
        conditionData: MNCPartnerSearchConditionData,
        listener: IMNCPartnerSrpDataLoadedListener
    ): MNCCancellableRequest {
        val job = scope.launch {
            try {
                val result = MonocleApiClient.getPriceCompareProducts(conditionData)
                // This runs only after the first call succeeds, and its failure also reaches the
                // catch below, so the listener gets onFailure instead of the first result.
                val ecProducts = getYahooEcProducts(
                    conditionData = conditionData,
                    products = result.hotProducts
                )
                if (ecProducts.isNotEmpty()) {
                    val hotProducts = result.hotProducts.updateDynamicCoupon(ecProducts)
                    listener.onSuccess(
                        result.copy(
                            hotProducts = hotProducts
                        )
                    )
                } else {
                    listener.onSuccess(result)
                }
            } catch (e: Throwable) {
                // Failures from the API keep their status code; a cancelled load is reported as
                // ERROR_CANCELED, as the client reports a cancelled call, and rethrown; any other
                // throwable is reported with status 0.
                if (e is CancellationException) {
                    listener.onFailure(MonocleConstants.ERROR_CANCELED, e.message)
                    // Rethrowing lets the job end as cancelled rather than completing normally
                    // after the callback.
                    throw e
                }
                if (e is ResponseFailureException) {
                    listener.onFailure(e.statusCode, e.message)
                } else {
                    listener.onFailure(0, e.message)
                }
            }
        }
        return MNCCoroutineCancellableRequest(
            job
        )
    }
}
