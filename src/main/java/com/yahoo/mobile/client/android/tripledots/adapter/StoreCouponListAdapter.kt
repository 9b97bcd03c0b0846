/*
 * Shows a list of DiscoverStoreCoupon entries in StoreCouponItemViewHolder rows and keeps
 * holderHeight, an aligned row height computed over the whole current list. Attaching to a
 * RecyclerView builds one extra holder used only for measuring and registers an observer. Each
 * insert, remove or change notification then recomputes holderHeight from currentList through that
 * holder, and detaching unregisters the observer. holderHeight stays 0 until the adapter is
 * attached and data arrives. In the diff, coupon items match by alias, SeeMore entries always
 * match each other, and other entries fall back to equality.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.StoreCouponItemViewHolder
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverStoreCoupon
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

/**
 * Adapter for show coupon list
 */
internal class StoreCouponListAdapter : ListAdapterCompat<DiscoverStoreCoupon>(diffCallBack),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        private val diffCallBack = object : DiffUtil.ItemCallback<DiscoverStoreCoupon>() {

            // Two coupon items with the same alias but different fields count as the same item, so
            // areContentsTheSame decides between a change update and a remove plus insert.
            override fun areItemsTheSame(
                oldItem: DiscoverStoreCoupon,
                newItem: DiscoverStoreCoupon
            ): Boolean = if (oldItem is DiscoverStoreCoupon.DiscoverStoreCouponItem && newItem is DiscoverStoreCoupon.DiscoverStoreCouponItem) {
                oldItem.alias == newItem.alias
            } else if (oldItem is DiscoverStoreCoupon.SeeMore && newItem is DiscoverStoreCoupon.SeeMore) {
                // Any two SeeMore entries count as the same item whatever their fields.
                true
            } else {
                oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: DiscoverStoreCoupon,
                newItem: DiscoverStoreCoupon
            ): Boolean = oldItem == newItem
        }
    }

    /**
     * The recyclerview item holder
     */
    private lateinit var storeCouponHolder: StoreCouponItemViewHolder

    /**
     * The aligned height of the holder for the current list. It will be determined again on data changed.
     */
    var holderHeight: Int = 0
        private set

    /**
     * Every callback does the same full recompute whatever range changed. onItemRangeMoved is not
     * overridden, so a pure move does not recompute.
     */
    private val dataChangedObserver =
        object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // recalculate the holder height
                holderHeight =
                    storeCouponHolder.getHolderAlignHeight(currentList)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                // recalculate the holder height
                holderHeight =
                    storeCouponHolder.getHolderAlignHeight(currentList)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // recalculate the holder height
                holderHeight =
                    storeCouponHolder.getHolderAlignHeight(currentList)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                // recalculate the holder height
                holderHeight =
                    storeCouponHolder.getHolderAlignHeight(currentList)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                // recalculate the holder height
                holderHeight =
                    storeCouponHolder.getHolderAlignHeight(currentList)
            }
        }

    /**
     * Every view type gets a StoreCouponItemViewHolder, configured from the delegated
     * DefaultConfigurableAdapter configuration.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        StoreCouponItemViewHolder(parent).apply {
            configuration.applyTo(this)
        }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        holder.setData(position, item)
        if (holder is StoreCouponItemViewHolder) {
            // Precondition: an entry bound to a StoreCouponItemViewHolder must be a
            // DiscoverStoreCouponItem, or this cast throws ClassCastException.
            holder.bindTo(item as DiscoverStoreCoupon.DiscoverStoreCouponItem)
        }
    }

    /**
     * The measuring holder is created before the observer is registered. Without that order, a
     * data callback would read the lateinit holder before it exists and throw.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // init the view holder
        storeCouponHolder = StoreCouponItemViewHolder(recyclerView)
        // register data changed observer
        registerAdapterDataObserver(dataChangedObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        unregisterAdapterDataObserver(dataChangedObserver)
    }
}
