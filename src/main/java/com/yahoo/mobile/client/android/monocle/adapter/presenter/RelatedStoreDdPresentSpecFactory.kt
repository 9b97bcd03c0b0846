/*
 * Builds a RelatedStoreDdPresentSpec from a product's seller, picking fields by app property:
 * Auction adds a formatted product count, Sas adds a like button, and any other property fills
 * only the shared fields. Every path reads product.extra.seller, and each nested factory is
 * created per call with that seller and the computed mask flag.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.shouldShowBadge
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec
import com.yahoo.mobile.client.android.monocle.util.StringUtils

class RelatedStoreDdPresentSpecFactory(private val property: MNCAppProperty) {
    /**
     * @param uiSpec contains the UI setting about the restricted mask
     */
    fun create(product: MNCProduct, uiSpec: MNCSearchUiSpec) : RelatedStoreDdPresentSpec {
        // A product with no extra, or an extra with no seller, returns the all-default spec, with
        // no store data and no restricted mask.
        val extra = product.extra?: return RelatedStoreDdPresentSpec()
        val sellerValue = extra.seller?: return RelatedStoreDdPresentSpec()

        // True only when the product is adult and the UI spec enables the mask; either being false
        // gives false.
        val isShowRestrictedMask = product.isAdultProduct && uiSpec.isRestrictedMaskEnabled

        // Auction and Sas both set merchant to the seller; the else branch leaves merchant,
        // productCount and showLikeButton at their defaults.
        return when (property) {
            MNCAppProperty.Auction -> AuctionSpecFactory(sellerValue, isShowRestrictedMask).create()
            MNCAppProperty.Sas -> SasSpecFactory(sellerValue, isShowRestrictedMask).create()
            else -> RelatedStoreDdPresentSpec(
                    productImageUrls = sellerValue.productImageUrls,
                    storeName = sellerValue.storeName,
                    storeIconUrl = sellerValue.logoUrl,
                    showBadge = sellerValue.shouldShowBadge(),
                    showRestrictedMask = isShowRestrictedMask
            )
        }
    }

    /**
     * Differs from the else branch only by passing the seller as merchant and turning the like
     * button on.
     */
    class SasSpecFactory(private val seller: MNCSeller, private val isShowRestrictedMask: Boolean) {
        fun create(): RelatedStoreDdPresentSpec = RelatedStoreDdPresentSpec(
                productImageUrls = seller.productImageUrls,
                storeName = seller.storeName,
                storeIconUrl = seller.logoUrl,
                showBadge = seller.shouldShowBadge(),
                merchant = seller,
                showRestrictedMask = isShowRestrictedMask,
                showLikeButton = true
        )
    }

    /**
     * Differs from the Sas spec by adding productCount and leaving the like button off.
     */
    class AuctionSpecFactory(private val seller: MNCSeller, private val isShowRestrictedMask: Boolean) {
        /**
         * productCount is converted to Double and passed through
         * StringUtils.getNumberStringWithComma, so the view gets a display string, not the raw
         * number.
         */
        fun create(): RelatedStoreDdPresentSpec = RelatedStoreDdPresentSpec(
                productImageUrls = seller.productImageUrls,
                storeName = seller.storeName,
                storeIconUrl = seller.logoUrl,
                showBadge = seller.shouldShowBadge(),
                productCount = StringUtils.getNumberStringWithComma(seller.productCount.toDouble()),
                merchant = seller,
                showRestrictedMask = isShowRestrictedMask
        )
    }
}
