/*
 * Chooses the promo image shown on top of a product from the product's events. create dispatches
 * on the app property: Auction takes the first active seller event's icon, Sas takes the first
 * activated tagged event's image, and any other property gets an empty spec with no URL. The
 * nested factories are inner classes so they can read the outer factory's scale type, image type
 * and blur flag.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.ImageView
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCImageType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class ProductTopPromoImagePresentSpecFactory(
        private val property: MNCAppProperty,
        private val imageScaleType: ImageView.ScaleType,
        private val imageType: MNCImageType = MNCImageType.Large,
        private val shouldBlurImage: Boolean = false) {

    fun create(product: MNCProduct) = when (property) {
        MNCAppProperty.Auction -> AuctionSpecFactory(product).create()
        MNCAppProperty.Sas -> SasSpecFactory(product).create()
        else -> ProductTopPromoImagePresentSpec()
    }

    inner class AuctionSpecFactory(private val product: MNCProduct) {

        fun create(): ProductTopPromoImagePresentSpec {
            // With no active seller event the spec stays empty, and this path sets the blur flag
            // to false.
            val sellerEvent = product.sellerEvents.firstOrNull { it.isActive() } ?:
                    return ProductTopPromoImagePresentSpec()
            return ProductTopPromoImagePresentSpec(
                    url = sellerEvent.getIcon(),
                    scaleType = imageScaleType,
                    shouldBlurImage = false
            )
        }

    }

    inner class SasSpecFactory(private val product: MNCProduct) {

        fun create(): ProductTopPromoImagePresentSpec {
            // Only events that are both tagged and activated count, and the first match in list
            // order wins.
            val taggedEvent = product.events
                    .firstOrNull { it.isEventTagging && it.isActivated }
                    ?: return ProductTopPromoImagePresentSpec()
            // Falls back to the event's default image when the configured image type is absent. If
            // both are null, the spec keeps a null URL.
            val image = taggedEvent.getImage(imageType) ?: taggedEvent.defaultImage
            return ProductTopPromoImagePresentSpec(
                    url = image?.url,
                    scaleType = imageScaleType,
                    shouldBlurImage = shouldBlurImage
            )
        }

    }

}
