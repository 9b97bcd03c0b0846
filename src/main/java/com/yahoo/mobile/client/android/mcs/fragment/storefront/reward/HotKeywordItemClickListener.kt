/*
 * Handles a tap on a single hot-keyword item by opening its URL with the fragment's tab data and
 * logging a keyword-click event.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.openUrl
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

internal class HotKeywordItemClickListener(
    private val fragment: MCSStoreFrontRewardFragment
) : OnViewHolderClickListener {

    override fun onClicked(event: ViewHolderEvent) {
        val data = getConfiguration<StoreFrontRewardUiModel>(event.holder).data
                // The as? cast yields null for any other model type, and the elvis return then
                // skips the click entirely.
                as? StoreFrontRewardUiModel.RewardHotKeywordItem ?: return
        fragment.requireContext().openUrl(fragment.tabData, data.url)

        fragment.logYI13NEvent {
            eventName = "mcs_storefront_keyword_click"
            // The keyword text itself is the slk, so taps on different items that share a keyword
            // log identical events.
            slk = data.keyword
            position = null
        }
    }
}
