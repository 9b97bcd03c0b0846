/*
 * Sort orders for similar products; Relevant leaves the sort bar's filters unchanged.
 */
package com.yahoo.mobile.client.android.monocle.fragment

enum class MNCSimilarProductsSortType {
    Relevant,
    ViewAlsoView,
    PriceAsc,
    PriceDesc
}
