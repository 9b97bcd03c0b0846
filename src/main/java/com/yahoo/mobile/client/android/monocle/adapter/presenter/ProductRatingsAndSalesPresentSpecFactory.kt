/*
 * Builds the ratings-and-sales spec for a product. Only the Sas app property gets filled values,
 * through SasSpecFactory; any other property gets an all-default spec, which hides rating and
 * sales. SasSpecFactory filters the product's numbers against thresholds from the search
 * condition's UI spec.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

@StabilityInferred(parameters = 1)
class ProductRatingsAndSalesPresentSpecFactory(
        private val property: MNCAppProperty
) {
    fun create(conditionData: MNCSearchConditionData, product: MNCProduct): ProductRatingsAndSalesPresentSpec {
        return when (property) {
            MNCAppProperty.Sas -> SasSpecFactory(conditionData, product).create()
            else -> ProductRatingsAndSalesPresentSpec()
        }
    }

    @StabilityInferred(parameters = 0)
    class SasSpecFactory(
        private val conditionData: MNCSearchConditionData,
        private val product: MNCProduct
    ) {
        fun create(): ProductRatingsAndSalesPresentSpec {
            val uiSpec: MNCSearchUiSpec = conditionData.uiSpec
            val minRatingToShow = uiSpec.minRatingToShow
            // Keeps the rating only when minRatingToShow is between 1 and the rating: with a
            // minimum of 3.5, a rating of 4.2 stays, 3.0 becomes null, and a minimum of 0 always
            // gives null; a null globalRating makes !! throw.
            val rating = product.globalRating!!.let { it.takeIf { minRatingToShow in 1f..it } }
            val minRatingCountToShow = uiSpec.minRatingCountToShow
            // Same rule for counts: a minimum of 5 with 12 ratings keeps 12.
            val ratingCount = product.ratingCount!!.let { it.takeIf { minRatingCountToShow in 1..it } }

            // Sas products use scSaleRank and Shopping products use totalSalesCount, kept only
            // when positive.
            val salesCount = when (product.property) {
                MNCProperty.Sas -> {
                    product.scSaleRank!!.takeIf { it > 0 }
                }
                MNCProperty.Shopping -> {
                    product.totalSalesCount!!.takeIf { it > 0 }
                }
                else -> null
            }
            return ProductRatingsAndSalesPresentSpec(
                minSalesCountToShow = uiSpec.minSalesCountToShow,
                salesCount = salesCount,
                rating = rating,
                ratingCount = ratingCount
            )
        }
    }
}
