/*
 * Builds a promotion result by converting promotionInfo through GqlPromotionConverter and copying
 * totalCount.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionResult
import com.yahoo.mobile.client.android.monocle.model.gql.GqlPromotionResult

class GqlPromotionResultConverter(private val gqlResult: GqlPromotionResult) {

    private fun convertPromotions(): List<MNCPromotion>? {
        return GqlPromotionConverter().convertPromotions(gqlResult.promotionInfo)
    }

    fun toPromotionResult(): MNCPromotionResult {
        return MNCPromotionResult.buildPromotionResult {
            setPromotions(convertPromotions())
            // The total is copied from the response and not counted from the converted list. It
            // can therefore exceed the number of promotions kept after incomplete ones are
            // dropped.
            total = gqlResult.totalCount
        }
    }

}
