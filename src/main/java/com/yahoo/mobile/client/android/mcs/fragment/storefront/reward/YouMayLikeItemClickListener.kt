/*
 * Handles taps on recommended items: opens the item's URL with the fragment's tab data, then logs
 * a click carrying the item's name and position.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.openUrl
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

internal class YouMayLikeItemClickListener(
    private val fragment: MCSStoreFrontRewardFragment,
) : OnViewHolderClickListener {
    override fun onClicked(event: ViewHolderEvent) {
        val config = event.holder.getConfiguration()
        // Data that is not a YouMayLikeItem returns early, so nothing is opened or logged.
        val title = config.data as? StoreFrontRewardUiModel.YouMayLikeItem ?: return
        title.let {
            fragment.requireContext().openUrl(
                fragment.tabData,
                title.url
            )
            // Both slk and position come from the clicked item, so each logged event differs by
            // item.
            fragment.logYI13NEvent {
                eventName = "mcs_storefront_recommend_item_click"
                slk = it.name
                position = it.position
            }
        }
    }
}
