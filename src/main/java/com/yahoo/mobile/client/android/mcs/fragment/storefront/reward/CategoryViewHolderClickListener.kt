/*
 * Opens a reward category's watch-more link when its list row is tapped, then logs a category
 * click event. The row's bound data must be a RewardCategory. If the data is missing or of another
 * type, the tap does nothing and nothing is logged.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.openUrl
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

/**
 * Implement OnViewHolderClickListener open category detail page
 */
internal class CategoryViewHolderClickListener(private val fragment: MCSStoreFrontRewardFragment) :
    OnViewHolderClickListener {
    override fun onClicked(event: ViewHolderEvent) {

        val category =
            event.holder.configuration.data as? StoreFrontRewardUiModel.RewardCategory ?: return

        // The fragment must be attached here, because requireContext throws otherwise.
        fragment.requireContext().openUrl(fragment.tabData, category.watchMoreLink)
        fragment.logYI13NEvent { applyCategoryClickEvent(this) }
    }

    companion object {

        /**
         * Fills in the fragment's event, which is the receiver of the logYI13NEvent lambda, in
         * place.
         */
        internal fun applyCategoryClickEvent(event: MCSStoreFrontRewardFragment.RewardYI13nEvent) {
            event.eventName = "mcs_storefront_category_click"
            event.slk = "more"
            event.position = null
        }
    }
}
