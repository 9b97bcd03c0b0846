/*
 * Shows the user's coupons as a diffed list with one kind of row. Items count as the same row when
 * their coupon ids match, and their contents are compared by full equality. Each holder is built
 * from the parent and then given the shared configuration. Binding first passes the item to
 * setData and then to the holder.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectCouponListItemViewHolder
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectUserCoupon
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterBaseCompat

class MyCouponAdapter : ListAdapterBaseCompat<BizConnectUserCoupon, BizConnectCouponListItemViewHolder>(differ), ConfigurableAdapter {

    companion object {
        private val differ = object : DiffUtil.ItemCallback<BizConnectUserCoupon>() {
            override fun areItemsTheSame(oldItem: BizConnectUserCoupon, newItem: BizConnectUserCoupon): Boolean {
                // If both coupons are null or both ids are null, this returns true, so such
                // entries are treated as the same item.
                return oldItem.coupon?.id == newItem.coupon?.id
            }

            override fun areContentsTheSame(oldItem: BizConnectUserCoupon, newItem: BizConnectUserCoupon): Boolean {
                return oldItem == newItem
            }
        }
    }

    private val configurableAdapter = DefaultConfigurableAdapter()

    override fun onBindViewHolder(holder: BizConnectCouponListItemViewHolder, position: Int) {
        val item = getItem(position)
        // setData is called before holder.bind, so configuration-level binding happens before the
        // coupon-specific binding.
        setData(holder, position, item)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BizConnectCouponListItemViewHolder {
        return BizConnectCouponListItemViewHolder(parent).apply {
            configuration.applyTo(this)
        }
    }

    override val configuration: AdapterConfiguration
        get() {
            return configurableAdapter.configuration
        }
}
