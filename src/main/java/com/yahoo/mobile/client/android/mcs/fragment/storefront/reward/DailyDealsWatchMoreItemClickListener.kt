/*
 * Opens the daily deals page when the deals watch-more item is tapped, then logs a deals click
 * event. The event's data is never read, so every tap opens the same tagged URL.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.openUrl
import com.yahoo.mobile.client.android.mcs.util.appendCoServerName

internal class DailyDealsWatchMoreItemClickListener(private val fragment: MCSStoreFrontRewardFragment) :
    OnViewHolderClickListener {

    override fun onClicked(event: ViewHolderEvent) {
        fragment.requireContext().openUrl(
            fragment.tabData,
            DAILY_DEALS_URL.appendCoServerName(DAILY_DEALS_COLO_NAME)
        )
        fragment.logYI13NEvent { applyDealsClickEvent(this) }
    }

    companion object {

        private const val DAILY_DEALS_URL: String = "https://deals.example/bestbuy"

        /**
         * Name passed to appendCoServerName to tag the deals URL before it is opened.
         */
        private const val DAILY_DEALS_COLO_NAME = "superRewards_deals_android"

        /**
         * Sets the event name and slk and clears the position on the fragment's event.
         */
        internal fun applyDealsClickEvent(event: MCSStoreFrontRewardFragment.RewardYI13nEvent) {
            event.eventName = "mcs_storefront_deals_click"
            event.slk = "more"
            event.position = null
        }
    }
}
