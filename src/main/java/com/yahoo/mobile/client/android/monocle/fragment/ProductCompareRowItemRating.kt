/*
 * Holds a compare row's average rating and a mutable selection flag.
 */
package com.yahoo.mobile.client.android.monocle.fragment

data class ProductCompareRowItemRating(
    val ratingAvg: Float,
    var selected: Boolean = false
)
