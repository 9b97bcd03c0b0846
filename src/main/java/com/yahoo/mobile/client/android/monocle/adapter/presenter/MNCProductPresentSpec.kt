/*
 * Bundles the presentation specs for one product item into a single read-only value. Seven element
 * specs must always be supplied, while the other seventeen are nullable and default to null, so a
 * caller passes only the ones it sets.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

/**
 * Equality, hashing and copy() cover all twenty-four properties. Because the optional
 * crossPropertySourceSpec sits between the required priceSpec and bottomActionSpec, a call can
 * skip it only by naming its arguments.
 */
data class MNCProductPresentSpec(
    val imageSpec: ProductImagePresentSpec,
    val titleSpec: ProductTitlePresentSpec,
    val restrictedMaskSpec: ProductRestrictedMaskPresentSpec,
    val maskSpec: ProductMaskPresentSpec,
    val priceSpec: ProductPricePresentSpec,
    val crossPropertySourceSpec: ProductCrossPropertySourcePresentSpec? = null,
    val bottomActionSpec: ProductBottomActionPresentSpec,
    val bottomInfoSpec: ProductBottomInfoPresentSpec,
    val adsSpec: ProductAdsPresentSpec? = null,
    val tagListSpec: ProductTagListPresentSpec? = null,
    val moreButtonSpec: ProductMoreButtonPresentSpec? = null,
    val subTitleSpec: ProductSubTitlePresentSpec? = null,
    val likeButtonSpec: ProductLikeButtonPresentSpec? = null,
    val likeCountSpec: ProductLikeCountPresentSpec? = null,
    val topTagSpec: ProductTopTagPresentSpec? = null,
    val topPromoImageSpec: ProductTopPromoImagePresentSpec? = null,
    val eventTagSpec: ProductEventTagPresentSpec? = null,
    val playButtonSpec: ProductPlayButtonPresentSpec? = null,
    val sourceButtonSpec: ProductSourceButtonPresentSpec? = null,
    val locationSpec: ProductLocationPresentSpec? = null,
    val ratingSpec: ProductRatingPresentSpec? = null,
    val bidCountSpec: ProductBidCountPresentSpec? = null,
    val timeLeftSpec: ProductTimeLeftPresentSpec? = null,
    val ratingsAndSalesSpec: ProductRatingsAndSalesPresentSpec? = null,
)
