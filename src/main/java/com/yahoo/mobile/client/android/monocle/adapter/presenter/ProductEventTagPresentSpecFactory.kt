/*
 * Builds the event tag spec for an item, and only the Auction property can produce a tag. The
 * Auction factory keeps the product's active events and turns the first used-product event among
 * them into a filled tag. That tag uses a color resource as its fill, white text and the event's
 * own tag text. With no match, the default-constructed spec is returned.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class ProductEventTagPresentSpecFactory(
        private val property: MNCAppProperty
) {

    fun create(product: MNCProduct) = when (property) {
        MNCAppProperty.Auction -> AuctionSpecFactory(product).create()
        else -> ProductEventTagPresentSpec()
    }

    /**
     * Nested rather than inner, because it needs nothing from the outer factory.
     */
    class AuctionSpecFactory(private val product: MNCProduct) {
        fun create(): ProductEventTagPresentSpec {
            val activeEvents = product.events.filter { it.isActive }

            // Events are checked in list order and the first used-product event wins, so later
            // ones are ignored.
            for (mncEvent in activeEvents) {
                if (mncEvent.isUsedProduct) {
                    return ProductEventTagPresentSpec(TagSpec(
                            style = Tag.TagStyle.STYLE_FILLED.value,
                            filledColor = color(R.color.ymnc_spirulina_80_percent),
                            textColor = android.graphics.Color.WHITE,
                            text = mncEvent.tag
                    ))
                }
            }

            return ProductEventTagPresentSpec()
        }
    }

}
