/*
 * Lists biz-connect coupons for a channel, with one row type per coupon. New holders receive the
 * delegated configuration once. Each bind passes the coupon to setData and then to the holder. The
 * companion differ matches coupons by id and rebinds a row only when the old and new coupons no
 * longer compare equal.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectCouponListItemViewHolder
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterBaseCompat

internal class ChannelBizConnectCouponAdapter : ListAdapterBaseCompat<BizConnectCoupon, BizConnectCouponListItemViewHolder>(differ), ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: BizConnectCouponListItemViewHolder, position: Int) {
        val coupon = getItem(position)
        setData(holder, position, coupon)
        holder.bind(coupon)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BizConnectCouponListItemViewHolder {
        // The configuration is applied only here, so rebinding a recycled holder does not apply it
        // again.
        return BizConnectCouponListItemViewHolder(parent).also {
            configuration.applyTo(it)
        }
    }

    companion object {
        private val differ = object : DiffUtil.ItemCallback<BizConnectCoupon>() {
            override fun areItemsTheSame(
                oldItem: BizConnectCoupon,
                newItem: BizConnectCoupon
            ): Boolean = oldItem.id == newItem.id

            // Whole-object equality means any changed field, not only the id, makes DiffUtil
            // rebind the row.
            override fun areContentsTheSame(
                oldItem: BizConnectCoupon,
                newItem: BizConnectCoupon
            ): Boolean = oldItem == newItem
        }
    }
}
