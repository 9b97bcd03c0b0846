/*
 * Shows banners in a paging list that can loop, by storing the real banners with a copy of the
 * last one in front and a copy of the first one at the end. setData rebuilds that padded list and
 * refreshes everything. onBindViewHolder turns each position back into a 1-based index among the
 * real banners. The click and feature-hint listeners are handed to holders only when they are
 * created. showAddFriendFeatureHint sends a payload that the payload overload applies without a
 * full rebind.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.adapter.payload.ShowAddFriendFeatureHintPayload
import com.yahoo.mobile.client.android.tripledots.config.DiscoverFragmentConfig
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverNtkBannerPagerViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.DiscoverNtkBannerViewHolder
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreNtkBanner
import com.yahoo.mobile.client.android.tripledots.utils.FeatureHintManager

class DiscoverNtkBannerPagerAdapter(private val config: DiscoverFragmentConfig) :
    RecyclerView.Adapter<DiscoverNtkBannerViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    private var bannerClickListener: DiscoverNtkBannerPagerViewHolder.OnNtkBannerClickListener? = null
    private var featureHintListener: FeatureHintManager.FeatureHintEventListener? = null
    private val items: MutableList<ExploreNtkBanner> = mutableListOf()

    /**
     * Exposes the padded list, so its size and indices include the two loop copies.
     */
    val currentList: List<ExploreNtkBanner> get() = items

    override fun getItemCount() = items.size

    // Pads the list with the last banner in front and the first banner at the end for looping
    @SuppressLint("NotifyDataSetChanged")
    fun setData(banners: List<ExploreNtkBanner>) {
        items.clear()
        // With [A, B, C] the list becomes [C, A, B, C, A], five entries; a single banner or an
        // empty list is stored without copies.
        if (banners.size > 1) {
            val first = banners.first()
            val last = banners.last()
            items.add(0, last)
            items.addAll(banners)
            items.add(first)
        } else {
            items.addAll(banners)
        }
        notifyDataSetChanged()
    }

    fun setFeatureHintEventListener(listener: FeatureHintManager.FeatureHintEventListener?) {
        this.featureHintListener = listener
    }

    fun setOnBannerClickListener(listener: DiscoverNtkBannerPagerViewHolder.OnNtkBannerClickListener?) {
        bannerClickListener = listener
    }

    /**
     * Requests a partial rebind at an adapter position, which counts the leading copy, and routes
     * it to the payload overload.
     */
    fun showAddFriendFeatureHint(index: Int) {
        val payload = ShowAddFriendFeatureHintPayload()
        notifyItemChanged(index, payload)
    }

    /**
     * Listeners are copied into each holder once, here, so holders created earlier keep the
     * listener that was set at that time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DiscoverNtkBannerViewHolder(parent, config).also {
        it.bannerClickListener = bannerClickListener
        it.featureHintListener = featureHintListener
        configuration.applyTo(it)
    }

    override fun onBindViewHolder(holder: DiscoverNtkBannerViewHolder, position: Int) {
        val banner = items.getOrNull(position) ?: return
        setData(holder, position, banner)

        // With five padded items, position 0 gives 3 + 1 = 4, which is capped to 3 (the last real
        // banner), position 4 gives 1 (the first real banner), and positions 1 to 3 map to
        // themselves; the total passed is 3.
        val indexOfReal = when (position) {
            0 -> itemCount - 2
            itemCount - 1 -> 0
            else -> position - 1
        } + 1
        holder.bindTo(banner, indexOfReal.coerceAtMost(itemCount - 2), itemCount - 2)
    }

    override fun onBindViewHolder(holder: DiscoverNtkBannerViewHolder, position: Int, payloads: MutableList<Any>) {
        when {
            // An empty payload list means a full bind; otherwise only
            // ShowAddFriendFeatureHintPayload entries act, and any other payload leaves the holder
            // as it was.
            payloads.isEmpty() -> onBindViewHolder(holder, position)
            else -> {
                payloads.forEach {
                    when (it) {
                        is ShowAddFriendFeatureHintPayload -> it.applyTo(holder)
                    }
                }
            }
        }
    }

}
