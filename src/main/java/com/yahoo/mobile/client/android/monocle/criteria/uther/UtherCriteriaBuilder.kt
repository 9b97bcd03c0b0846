/*
 * Picks a merchant or product criteria builder for a search, builds it once from the app property
 * and condition data, and returns the result; it keeps no state between calls.
 */
package com.yahoo.mobile.client.android.monocle.criteria.uther

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class UtherCriteriaBuilder {
    fun buildForSearchMerchant(
            property: MNCAppProperty,
            conditionData: MNCSearchConditionData
    ) = MerchantUtherCriteriaBuilder(property, conditionData).build()

    /**
     * Takes the same inputs as the merchant path but goes through the product builder.
     */
    fun buildForSearchProduct(
            property: MNCAppProperty,
            conditionData: MNCSearchConditionData
    ) = ProductUtherCriteriaBuilder(property, conditionData).build()
}
