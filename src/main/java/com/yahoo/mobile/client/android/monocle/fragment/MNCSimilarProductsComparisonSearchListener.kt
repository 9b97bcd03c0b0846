/*
 * Passes product-page requests from the comparison screen to the fragment's search listener;
 * nothing happens while that listener is null.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

internal class MNCSimilarProductsComparisonSearchListener(
    private val fragment: MNCSimilarProductsFragment
) : MNCProductCompareFragment.IMNCSearchPerformListener {
    override fun showProductItemPage(product: MNCProduct) {
        fragment.searchPerformListener?.showProductItemPage(product)
    }
}
