/*
 * Handles clicks on time-limited campaign cards by opening the card's detail URL with the
 * fragment's tab data, then logging a click event.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.openUrl
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

internal class TimeLimitedCampaignViewHolderClickListener(
    private val fragment: MCSStoreFrontRewardFragment,
) : OnViewHolderClickListener {

    override fun onClicked(event: ViewHolderEvent) {
        val config = event.holder.getConfiguration()
        // If the holder's data is not a TimeLimitedCampaign, the click is ignored: nothing is
        // opened or logged.
        val cardConfig = config.data as? StoreFrontRewardUiModel.TimeLimitedCampaign ?: return
        fragment.requireContext().openUrl(
            fragment.tabData,
            cardConfig.detailUrl
        )
        // The event is logged after the URL is opened, with a fixed slk and no position.
        fragment.logYI13NEvent {
            eventName = "mcs_storefront_details_click"
            slk = "sales"
            position = null
        }
    }
}
