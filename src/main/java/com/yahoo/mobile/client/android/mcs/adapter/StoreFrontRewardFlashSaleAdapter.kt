/*
 * Binds flash sale models to view holders that also get the countdown listener, so that a holder
 * can report when its sale starts or ends. The adapter's shared configuration is applied to each
 * new holder. On each bind, the position and item are stored on the holder before it draws the
 * item.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardFlashSaleViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel

/**
 * Adapter of the flash sale row, which counts down to the start and the end of the sale.
 */
class StoreFrontRewardFlashSaleAdapter(
    private val countDownEventListener: OnCountDownEventListener
) :
    ListAdapter<StoreFrontRewardUiModel.FlashSale, StoreFrontRewardFlashSaleViewHolder>(DiffCallback()),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    /**
     * Told when the countdown of the shown sale reaches its start or its end.
     */
    interface OnCountDownEventListener {
        fun onFlashSaleActivityEnd()
        fun onFlashSaleActivityStart()
    }

    override fun onBindViewHolder(holder: StoreFrontRewardFlashSaleViewHolder, position: Int) {
        val item = getItem(position) ?: return

        holder.setData(position, item)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreFrontRewardFlashSaleViewHolder {
        // Every holder gets the same listener that was passed to the adapter.
        val holder = StoreFrontRewardFlashSaleViewHolder(parent, countDownEventListener)
        configuration.applyTo(holder)
        return holder
    }

    class DiffCallback : DiffUtil.ItemCallback<StoreFrontRewardUiModel.FlashSale>() {
        /**
         * Items count as the same only when fully equal, so a sale with any changed field is
         * removed and re-added rather than rebound in place. areContentsTheSame is reached only
         * for equal items and then returns true.
         */
        override fun areItemsTheSame(oldItem: StoreFrontRewardUiModel.FlashSale, newItem: StoreFrontRewardUiModel.FlashSale): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: StoreFrontRewardUiModel.FlashSale, newItem: StoreFrontRewardUiModel.FlashSale): Boolean =
            oldItem == newItem
    }
}
