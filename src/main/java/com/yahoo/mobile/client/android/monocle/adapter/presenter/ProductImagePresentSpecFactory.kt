package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.ImageView
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * Factory to create [ProductImagePresentSpec] based on the given properties and products.
 */
class ProductImagePresentSpecFactory(
    private val property: MNCAppProperty,
    private val imageScaleType: ImageView.ScaleType
) {

    /**
     * Creates a [ProductImagePresentSpec] with all the required data needed to perform the image binding with the view holder.
     *
     * @param conditionData     Search condition data containing the UI spec.
     * @param product           The [MNCProduct] being presented.
     * @param itemDecorator     Optional decorator providing the image top-right view factory.
     */
    fun create(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        itemDecorator: IMNCSearchItemDecorator? = null
    ): ProductImagePresentSpec {
        // Yahoo and Auction get their own rules; every other property falls back to the default
        // limit of 6 with no ad preloading and no top-right view.
        return when (property) {
            MNCAppProperty.Yahoo -> CpbSpecFactory(
                conditionData, product
            ).create()
            MNCAppProperty.Auction -> AuctionSpecFactory(
                conditionData, product, itemDecorator
            ).create()
            else -> ProductImagePresentSpec(
                product = product,
                scaleType = imageScaleType,
                shouldBlurImage = product.isAdultProduct && conditionData.uiSpec.isRestrictedMaskEnabled
            )
        }
    }

    /**
     * Shows a single image only (imageLimit 1) and never preloads for ads or attaches a top-right
     * view.
     */
    inner class CpbSpecFactory(
        private val conditionData: MNCSearchConditionData,
        private val product: MNCProduct
    ) {
        fun create(): ProductImagePresentSpec = ProductImagePresentSpec(
            product = product,
            scaleType = imageScaleType,
            imageLimit = 1,
            shouldBlurImage = product.isAdultProduct && conditionData.uiSpec.isRestrictedMaskEnabled
        )
    }

    /**
     * The only variant that can preload for ads or carry a decorator's top-right view factory.
     */
    inner class AuctionSpecFactory(
        private val conditionData: MNCSearchConditionData,
        private val product: MNCProduct,
        private val itemDecorator: IMNCSearchItemDecorator?
    ) {
        /**
         * Preloading needs all three: grid display (null counts as grid), dynamic ads shown by the
         * UI spec, and a product ad flagged dynamic; a product without an ad never preloads.
         */
        fun create(): ProductImagePresentSpec =
            ProductImagePresentSpec(
                product = product,
                scaleType = imageScaleType,
                // A missing display mode is treated as grid.
                preloadForAds = conditionData.uiSpec.displayMode.let {
                    (it ?: MNCDisplayMode.Grid) == MNCDisplayMode.Grid && conditionData.uiSpec.showDynamicAd && this.product.ad?.isDynamicAD == true
                },
                topRightViewFactory = itemDecorator?.imageTopRightViewFactory,
                shouldBlurImage = product.isAdultProduct && conditionData.uiSpec.isRestrictedMaskEnabled
        )
    }
}
