/*
 * Declares the read-only settings an item view reads: which display mode it uses, how its image is
 * sized and scaled, and a set of Boolean flags that each say whether one element of the item is
 * shown. Implementations fix these values, and the interface itself holds no state.
 */
package com.yahoo.mobile.client.android.monocle.theme

import android.widget.ImageView
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

/**
 * Interface accssor for getting a MNCItem's attributes, defined from the style attribute
 */
interface IMNCItemStyle {
    /* layout attributes */
    val displayMode: MNCDisplayMode
    /**
     * Kept as a string, not a number; MonocleItemStyle fills it with getStringOrThrow and does not
     * parse it.
     */
    val imageDimensionRatio: String
    val imageScaleType: ImageView.ScaleType

    /* Visibility */
    val showMultiImages: Boolean
    val showPlayButton: Boolean
    val showStoreBadge: Boolean
    val showStoreRating: Boolean
    val showRatingStar: Boolean
    val showRatingCount: Boolean
    val showRatingsAndSales: Boolean
    val showPriorityTag: Boolean
    val showLocationTag: Boolean
    val showPromoTag: Boolean
    val showTopTag: Boolean
    val showPromoImage: Boolean
    val showSubTitle: Boolean
    val showSimilarButton: Boolean
    val showAddToCartButton: Boolean
    val showLikeButton: Boolean
    val showLikeCount: Boolean
    val showBidCount: Boolean
    val showSoldQuantity: Boolean
    val showSoldOutAction: Boolean
    val showSourceButton: Boolean
    val showProductSource: Boolean
    val showCrossPropertySource: Boolean
    val showEventTag: Boolean
    val showTimeLeft: Boolean
}
