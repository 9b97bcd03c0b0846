/*
 * Contract for a store-front screen, which lets its host pass in a tab-reload listener, top
 * padding, campaign margins, a scroll listener and a delegate. Campaign margins and the delegate
 * have empty default bodies, so implementers override them only when needed.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.mcs.delegate.MCSStoreFrontDelegate
import com.yahoo.mobile.client.android.mcs.listener.MCSReloadStoreFrontTabsListener

interface MCSStoreFrontProtocol {
    fun setReloadStoreFrontTabsListener(
        reloadStoreFrontTabsListener: MCSReloadStoreFrontTabsListener?,
    )

    fun setTopPadding(padding: Int)

    fun setCampaignMargins(bottom: Int = 0, right: Int = 0) { }

    fun setScrollingListener(scrollListener: RecyclerView.OnScrollListener?)

    fun setStoreFrontDelegate(storeFrontDelegate: MCSStoreFrontDelegate?) {}
}
