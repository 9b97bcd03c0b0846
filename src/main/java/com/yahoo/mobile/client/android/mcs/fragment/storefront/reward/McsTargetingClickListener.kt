/*
 * Opens the link of a tapped targeting banner in the reward storefront and logs a new-click event
 * for it.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.openUrl
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel
import com.yahoo.mobile.client.android.mcs.util.MCSCoServerNameManager.appendCoServerName

internal class McsTargetingClickListener(
    private val fragment: MCSStoreFrontRewardFragment
) : OnViewHolderClickListener {

    override fun onClicked(event: ViewHolderEvent) {
        val data = getConfiguration<StoreFrontRewardUiModel>(event.holder).data
            // Returns without navigating or logging for any row not bound to MCSTargetingBanner.
            as? StoreFrontRewardUiModel.MCSTargetingBanner ?: return
        // The opened URL goes through appendCoServerName with a fixed tag, while the log below
        // records the untagged linkUrl, so the two values can differ.
        fragment.requireContext().openUrl(
            fragment.tabData,
            appendCoServerName(data.linkUrl, "superRewards_new_android")
        )

        fragment.logYI13NEvent {
            eventName = "mcs_storefront_new_click"
            slk = data.linkUrl
            position = null
        }
    }
}
