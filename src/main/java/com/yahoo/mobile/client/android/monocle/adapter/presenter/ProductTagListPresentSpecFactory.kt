/*
 * Builds a product's tag-list spec. The standard tags come from the per-property tag rules, and
 * the optional custom image and custom tag come from the item decorator's custom tag factory.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * Factory for creating [ProductTagListPresentSpec]
 */
class ProductTagListPresentSpecFactory(
    private val property: MNCAppProperty,
    private val tagSpecFactory: TagSpecFactory
) {
    /**
     * A null decorator or factory gives null custom entries, which leaves only the standard tags.
     */
    fun create(product: MNCProduct, itemDecorator: IMNCSearchItemDecorator?) =
        itemDecorator?.customTagFactory.let { customTagFactory ->
            ProductTagListPresentSpec(
                ProductTagSpecFactory(tagSpecFactory).create(property, product),
                customTagFactory?.createTagWithImage(product),
                customTagFactory?.createTagWithSpec(product)
            )
        }

}
