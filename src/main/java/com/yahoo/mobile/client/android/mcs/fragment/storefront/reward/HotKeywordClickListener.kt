/*
 * Opens the search URL of a tapped hot-keyword row in the reward storefront and logs a
 * search-click event whose slk comes from the row.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.openUrl
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

internal class HotKeywordClickListener(
    private val fragment: MCSStoreFrontRewardFragment
) : OnViewHolderClickListener{

    override fun onClicked(event: ViewHolderEvent) {
        val data = getConfiguration<StoreFrontRewardUiModel>(event.holder).data
                // A row bound to any other model type returns before any navigation or logging.
                as? StoreFrontRewardUiModel.RewardHotKeyword ?: return
        fragment.requireContext().openUrl(fragment.tabData, data.searchUrl)

        // Logged after openUrl, with the slk taken from the model's searchSlk rather than from the
        // URL.
        fragment.logYI13NEvent {
            eventName = "mcs_storefront_search_click"
            slk = data.searchSlk
            position = null
        }
    }
}
