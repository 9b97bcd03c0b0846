/*
 * Builds the cross-property source label spec, which only applies when the app property is Yahoo.
 * The product's own property is mapped to an app property, and that property's display name
 * becomes the label text. Any other app property, or an unmapped product property, gets a
 * default-constructed spec.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class ProductCrossPropertySourcePresentSpecFactory(private val property: MNCAppProperty) {

    private val crossPropertySource = R.id.ymnc_srp_item_cross_property_source;

    fun create(product: MNCProduct): ProductCrossPropertySourcePresentSpec {
        if (property != MNCAppProperty.Yahoo) return ProductCrossPropertySourcePresentSpec()

        // Shopping and Sas products both map to the Sas name. Any other product property hits the
        // null branch and returns the default spec early.
        val mncSource = when (product.property) {
            MNCProperty.Shopping, MNCProperty.Sas -> MNCAppProperty.Sas
            MNCProperty.Auction -> MNCAppProperty.Auction
            else -> null
        } ?: return ProductCrossPropertySourcePresentSpec()

        return ProductCrossPropertySourcePresentSpec(
                centerRightInfo = crossPropertySource,
                showSource = true,
                text = MNCAppProperty.getPropertyName(mncSource)
        )
    }

}
