/*
 * Shows a list of store coupons plus a SeeMore entry in a RecyclerView, and gives every coupon
 * holder one shared height. When the adapter is attached, it builds a measuring coupon holder and
 * registers an observer. After each data change, that observer recomputes holderHeight from
 * currentList through the measuring holder. onBindViewHolder then applies holderHeight to each
 * coupon holder it binds. The diff callback and getItemViewType both split items by
 * DiscoverStoreCoupon subtype, and onCreateViewHolder maps each type id back to its holder class.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverStoreCouponItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverStoreCouponSeeMoreViewHolder
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverStoreCoupon
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

internal class DiscoverStoreCouponAdapter :
    ListAdapterCompat<DiscoverStoreCoupon>(diffCallBack), ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        /**
         * Any two coupon items count as the same item, and so do any two SeeMore entries, so
         * identity rests only on the subtype. Whether a matched pair is rebound then depends on
         * equals in areContentsTheSame.
         */
        private val diffCallBack = object : DiffUtil.ItemCallback<DiscoverStoreCoupon>() {
            override fun areItemsTheSame(
                oldItem: DiscoverStoreCoupon,
                newItem: DiscoverStoreCoupon
            ) =
                (oldItem is DiscoverStoreCoupon.DiscoverStoreCouponItem && newItem is DiscoverStoreCoupon.DiscoverStoreCouponItem)
                        || (oldItem is DiscoverStoreCoupon.SeeMore && newItem is DiscoverStoreCoupon.SeeMore)

            override fun areContentsTheSame(
                oldItem: DiscoverStoreCoupon,
                newItem: DiscoverStoreCoupon
            ) =
                oldItem == newItem
        }

        private const val VIEW_TYPE_STORE_COUPON_ITEM = 1
        private const val VIEW_TYPE_MORE = 2
    }

    /**
     * Never returned from onCreateViewHolder, so it never shows in the list and serves only for
     * the height computation. It is set in onAttachedToRecyclerView before the observer that reads
     * it is registered, so the observer never reads it uninitialised.
     */
    private lateinit var storeCouponHolder: DiscoverStoreCouponItemViewHolder
    /**
     * Height given to every coupon holder on bind; it stays 0 until the first data change after
     * attaching.
     */
    private var holderHeight: Int = 0

    /**
     * Every callback does the same recompute, so a full change, a range insert or remove, or a
     * range change with or without payload all leave holderHeight matching the current list.
     */
    private val dataChangedObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            holderHeight = storeCouponHolder.getHolderAlignHeight(currentList)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            holderHeight = storeCouponHolder.getHolderAlignHeight(currentList)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            holderHeight = storeCouponHolder.getHolderAlignHeight(currentList)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            holderHeight = storeCouponHolder.getHolderAlignHeight(currentList)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            holderHeight = storeCouponHolder.getHolderAlignHeight(currentList)
        }
    }

    /**
     * The else branch throws for any other subtype. The ids 1 and 2 must match the cases in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) =
        when (getItem(position)) {
            is DiscoverStoreCoupon.DiscoverStoreCouponItem -> VIEW_TYPE_STORE_COUPON_ITEM
            is DiscoverStoreCoupon.SeeMore -> VIEW_TYPE_MORE
            else -> throw IllegalStateException("unsupported view type at position: $position")
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A fresh measuring holder is built on each attach. Detaching only unregisters the
        // observer, so a later attach replaces this holder and registers the observer again.
        storeCouponHolder = DiscoverStoreCouponItemViewHolder(recyclerView)
        registerAdapterDataObserver(dataChangedObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        unregisterAdapterDataObserver(dataChangedObserver)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.setData(position, item)
        when (holder) {
            is DiscoverStoreCouponItemViewHolder -> {
                holder.bindTo(item as DiscoverStoreCoupon.DiscoverStoreCouponItem)
                // setHeight runs after bindTo on every bind, so recycled holders also take the
                // latest shared height.
                holder.setHeight(holderHeight)
            }
            is DiscoverStoreCouponSeeMoreViewHolder ->
                holder.bindTo(item as DiscoverStoreCoupon.SeeMore)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            VIEW_TYPE_STORE_COUPON_ITEM -> DiscoverStoreCouponItemViewHolder(parent)
            VIEW_TYPE_MORE -> DiscoverStoreCouponSeeMoreViewHolder(parent)
            else -> throw IllegalStateException("Unsupported view type: $viewType")
        }
        // Applies the delegated ConfigurableAdapter configuration to each new holder of either
        // type before it is returned.
        configuration.applyTo(holder)
        return holder
    }
}
