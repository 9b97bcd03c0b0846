/*
 * Holds the like count to show for a product; null means no count is shown.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductLikeCountPresentSpec(
    val likeCount: Int? = null
)
