/*
 * Decides the label for a product's source button. Only the Auction property can get one, and only
 * for duplicate items outside a named ndd group; every other case returns a spec with no text.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class ProductSourceButtonPresentSpecFactory(
    private val property: MNCAppProperty
) {

    fun create(
        conditionData: MNCSearchConditionData,
        product: MNCProduct
    ): ProductSourceButtonPresentSpec {
        return when (property) {
            MNCAppProperty.Auction -> {
                // Both must hold: with nddGroupId null or empty and isDuplicateItem true the label
                // is set, while any non-empty nddGroupId suppresses it even for duplicates.
                if (conditionData.nddGroupId.isNullOrEmpty() && product.isDuplicateItem) {
                    ProductSourceButtonPresentSpec(
                        string(R.string.ymnc_ndd_item_label)
                    )
                } else ProductSourceButtonPresentSpec()
            }
            else -> ProductSourceButtonPresentSpec()
        }
    }
}
