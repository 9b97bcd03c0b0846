/*
 * Holds what a merchant DD row displays: the seller, its logo and badge, its name, and the rating,
 * product-count and promotion texts, plus flags for which parts to show and a lazy-request
 * listener.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.view.listener.SrpLazyRequestListener

/**
 * Every field defaults to null or false, so `MerchantDdPresentSpec(listener = l)` shows nothing
 * and carries only the listener.
 */
data class MerchantDdPresentSpec(
    val merchant: MNCSeller? = null,
    val logoUrl: String? = null,
    val logoBadgeResId: Int? = null,
    val merchantName : String? = null,
    val moreButtonText: String? = null,
    val showMoreButton : Boolean = false,
    val showFlagshipBadge: Boolean = false,
    val showLogoBadge : Boolean = false,
    val showFollowButton : Boolean = false,
    val showLikeButton : Boolean = false,
    val showRating: Boolean = false,
    val showProductCount: Boolean = false,
    val showPromotion: Boolean = false,
    val ratingScore: String? = null,
    val productCount: String? = null,
    val promotionTitle: String? = null,
    val listener: SrpLazyRequestListener? = null,
)
