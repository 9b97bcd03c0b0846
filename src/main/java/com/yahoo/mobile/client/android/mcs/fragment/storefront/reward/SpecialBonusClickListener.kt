/*
 * Opens the URL of a tapped special bonus item in the reward storefront and logs a bonus-click
 * event.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.openUrl
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

internal class SpecialBonusClickListener(
    private val fragment: MCSStoreFrontRewardFragment
) : OnViewHolderClickListener {

    override fun onClicked(event: ViewHolderEvent) {
        val data = getConfiguration<StoreFrontRewardUiModel>(event.holder).data
                // Returns for any row not bound to SpecialBonusItem.
                as? StoreFrontRewardUiModel.SpecialBonusItem ?: return
        fragment.requireContext().openUrl(fragment.tabData, data.url)

        fragment.logYI13NEvent {
            eventName = "mcs_storefront_bonus_click"
            slk = data.url
            // Unlike the other click events here, this one carries the item's position from the
            // model, and the URL doubles as the slk.
            position = data.position
        }
    }
}
