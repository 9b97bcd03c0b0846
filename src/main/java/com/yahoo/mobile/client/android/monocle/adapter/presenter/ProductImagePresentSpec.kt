/*
 * Holds the product, scale type, preload, limit, top-right view factory and blur settings that a
 * presenter reads when binding product images.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.ImageView
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCExtraViewFactory
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * Contains the data information for presenting a product image to the view holder.
 */
data class ProductImagePresentSpec(
    val product: MNCProduct,
    val scaleType: ImageView.ScaleType,
    val preloadForAds: Boolean = false,
    val imageLimit: Int = 6,
    val topRightViewFactory: IMNCExtraViewFactory? = null,
    val shouldBlurImage: Boolean = false
) {
    /**
     * Asks the product for images using imageLimit, keeps each maxWidthImage URL and drops images
     * without one, so the list can be shorter than the limit or empty.
     */
    val images: List<String>
        get() = product.getImages(imageLimit)
                .map { it.maxWidthImage?.url }
                .filterNotNull()
}
