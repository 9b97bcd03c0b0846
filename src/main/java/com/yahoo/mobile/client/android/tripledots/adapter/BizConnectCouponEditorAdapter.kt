/*
 * Shows coupon editor rows through a diffing ListAdapter base and supports a partial rebind that
 * only updates the row's selected state. A bind with no payloads runs setData then bindTo; a bind
 * with payloads skips both and only applies selection updates, leaving the rest of the row as it
 * was.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateSelectedStatusPayload
import com.yahoo.mobile.client.android.tripledots.holder.CouponEditorItemViewHolder
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectCouponEditorItem
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterBaseCompat

class BizConnectCouponEditorAdapter :
    ListAdapterBaseCompat<BizConnectCouponEditorItem, CouponEditorItemViewHolder>(diffCallBack),
    ConfigurableAdapter {

    companion object {
        private val diffCallBack =
            object : DiffUtil.ItemCallback<BizConnectCouponEditorItem>() {
                override fun areItemsTheSame(
                    oldItem: BizConnectCouponEditorItem,
                    newItem: BizConnectCouponEditorItem
                ): Boolean {
                    // Identity is full equality, so an item whose fields change counts as removed
                    // and reinserted, not changed.
                    return oldItem == newItem
                }

                override fun areContentsTheSame(
                    oldItem: BizConnectCouponEditorItem,
                    newItem: BizConnectCouponEditorItem
                ): Boolean {
                    // The hashCode check comes first and skips equals when hashes differ; since
                    // areItemsTheSame already required equality, this always returns true when
                    // reached.
                    return oldItem.hashCode() == newItem.hashCode() && oldItem == newItem
                }
            }
    }

    private val configurableDelegate = DefaultConfigurableAdapter()

    override val configuration: AdapterConfiguration
        get() = configurableDelegate.configuration

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponEditorItemViewHolder {
        return CouponEditorItemViewHolder(
            parent
        ).also {
            configuration.applyTo(it)
        }
    }

    /**
     * Full bind, also used by the payload overload when no payloads are given.
     */
    override fun onBindViewHolder(
        holder: CouponEditorItemViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        holder.setData(position, item)
        holder.bindTo(item)
    }

    override fun onBindViewHolder(
        holder: CouponEditorItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // RecyclerView passes an empty list when no partial update applies, so the full bind must
        // run then.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Payloads of any other type are ignored, so such an update leaves the row unchanged
            // rather than rebinding it.
            payloads.forEach {
                if (it is UpdateSelectedStatusPayload) {
                    // When several payloads queue up, each is applied in order, so the last one's
                    // isSelected wins.
                    holder.updateSelectedStatus(it.isSelected)
                }
            }
        }
    }
}
