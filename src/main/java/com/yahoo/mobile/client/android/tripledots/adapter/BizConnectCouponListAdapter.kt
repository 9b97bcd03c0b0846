/*
 * Rows come from the list kept by ListAdapterCompat and diffed with the companion callback.
 * getItemViewType only separates the see-more cell from coupons; onCreateViewHolder then picks the
 * coupon holder by isDiscover. Every new holder gets the shared configuration applied once, and
 * every bind passes position and item to setData before any type-specific bind. updateCouponStatus
 * changes an item inside the current list in place rather than submitting a new list.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectCouponItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverBizConnectCouponItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverBizConnectCouponSeeMoreViewHolder
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

/**
 * Lists biz connect coupons. In the discover module ([isDiscover]) the rows are the narrow discover
 * cells and a see-more cell may end the row; otherwise each coupon is a full-width row.
 */
class BizConnectCouponListAdapter(
    private val isDiscover: Boolean = false
) : ListAdapterCompat<DiscoverBizConnectCoupon>(diffCallBack), ConfigurableAdapter {

    companion object {
        private const val VIEW_TYPE_COUPON = 1
        private const val VIEW_TYPE_SEE_MORE = 2

        private val diffCallBack = object : DiffUtil.ItemCallback<DiscoverBizConnectCoupon>() {
            // Coupons match by coupon id, so a coupon whose other fields changed is animated as a
            // change, not a remove and insert; any other pair, such as two see-more cells, matches
            // only when equal.
            override fun areItemsTheSame(oldItem: DiscoverBizConnectCoupon, newItem: DiscoverBizConnectCoupon): Boolean =
                if (oldItem is DiscoverBizConnectCoupon.Item && newItem is DiscoverBizConnectCoupon.Item) {
                    oldItem.coupon.id == newItem.coupon.id
                } else {
                    oldItem == newItem
                }

            override fun areContentsTheSame(oldItem: DiscoverBizConnectCoupon, newItem: DiscoverBizConnectCoupon): Boolean =
                oldItem == newItem
        }
    }

    private val configurableAdapter = DefaultConfigurableAdapter()

    override val configuration: AdapterConfiguration get() = configurableAdapter.configuration

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is DiscoverBizConnectCoupon.SeeMore -> VIEW_TYPE_SEE_MORE
        else -> VIEW_TYPE_COUPON
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            // The see-more check comes first, so isDiscover only decides the holder for coupon
            // rows.
            viewType == VIEW_TYPE_SEE_MORE -> DiscoverBizConnectCouponSeeMoreViewHolder(parent)
            isDiscover -> DiscoverBizConnectCouponItemViewHolder(parent)
            else -> BizConnectCouponItemViewHolder(parent)
        }.apply {
            configuration.applyTo(this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        setData(holder, position, item)
        when {
            // Each branch needs both the holder type and the item type to match; a pairing that
            // matches no branch gets only setData.
            holder is BizConnectCouponItemViewHolder && item is DiscoverBizConnectCoupon.Item -> holder.bindTo(item)
            holder is DiscoverBizConnectCouponSeeMoreViewHolder && item is DiscoverBizConnectCoupon.SeeMore -> holder.bindTo(item)
        }
    }

    /**
     * Sets the acquire status on the coupon it names and redraws that row.
     */
    fun updateCouponStatus(status: BizConnectCouponAcquireStatus) {
        // The first item whose coupon id matches is updated; a status for a coupon not in the list
        // is ignored.
        val index = currentList.indexOfFirst {
            it is DiscoverBizConnectCoupon.Item && it.coupon.id == status.couponId
        }
        if (index == -1) return
        (currentList[index] as DiscoverBizConnectCoupon.Item).acquireStatus = status.status
        notifyItemChanged(index)
    }
}
