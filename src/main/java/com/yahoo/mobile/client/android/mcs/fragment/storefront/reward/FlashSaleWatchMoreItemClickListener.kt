/*
 * Handles taps on the flash sale watch-more entry, which may be bound to either the whole flash
 * sale section or its watch-more item. In both cases it passes the bound id to the configured
 * behavior delegate and then logs a sales click event. If the data is missing or of another type,
 * the tap ends with nothing done.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.uimodel.FlashSaleItemUIModel
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

internal class FlashSaleWatchMoreItemClickListener(private val fragment: MCSStoreFrontRewardFragment) : OnViewHolderClickListener {
    override fun onClicked(event: ViewHolderEvent) {
        val data = event.holder.configuration.data ?: return

        when (data) {
            is StoreFrontRewardUiModel.FlashSale -> {
                MCSCore.config.behaviorDelegate.onFlashSaleWatchMoreClicked(data.id)
            }
            is FlashSaleItemUIModel.WatchMore -> {
                MCSCore.config.behaviorDelegate.onFlashSaleWatchMoreClicked(data.id)
            }
            else -> return
        }

        fragment.logYI13NEvent { applyFlashSaleClickEvent(this) }
    }

    companion object {

        internal fun applyFlashSaleClickEvent(event: MCSStoreFrontRewardFragment.RewardYI13nEvent) {
            event.eventName = "mcs_storefront_sales_click"
            event.position = null
            // Unlike the other reward click events, this one sets no slk and attaches a fixed item
            // id field instead.
            event.additionalFields = mapOf("itmId" to "na")
        }
    }
}
