/*
 * Adapts MNCSearchFragment to the compare fragment's search-perform listener, passing product item
 * page requests on to the fragment.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/* Forward to search perform listener. */
internal class SearchPerformListenerForwarder(
    private val fragment: MNCSearchFragment
) : MNCProductCompareFragment.IMNCSearchPerformListener {

    /**
     * The listener is read at call time; if it is null, the request is dropped.
     */
    override fun showProductItemPage(product: MNCProduct) {
        fragment.searchPerformListener?.showProductItemPage(product)
    }
}
