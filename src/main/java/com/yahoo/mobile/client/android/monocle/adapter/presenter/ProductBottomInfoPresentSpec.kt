/*
 * Immutable slot ids and flags for the bottom info row; by default every slot is -1 and every flag
 * is false.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductBottomInfoPresentSpec(
    val bottomRightInfo: Int = -1,
    val bottomCenterInfo: Int = -1,
    val bottomLeftInfo: Int = -1,
    val bottomBidCountInfo: Int = -1,
    val showLikeCount: Boolean = false,
    val showRatingStars: Boolean = false,
    val showRatingCount: Boolean = false,
    val showSoldQuantity: Boolean = false,
    val showProductSource: Boolean = false
)
