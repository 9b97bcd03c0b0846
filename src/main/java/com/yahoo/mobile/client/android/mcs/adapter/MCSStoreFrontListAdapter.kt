/*
 * Backs a storefront RecyclerView list, mapping each MCSStoreFrontUiModel to a view holder chosen
 * by the model's viewType, which is a layout resource id. Submitted lists are diffed by plain
 * equality, each position is bound by casting the item to the subclass its holder expects, and any
 * bind listener registered for that holder's class is then told. Recommendation and
 * what-is-your-color holders receive copies of the registered bind listeners and report their
 * scroll listeners through a callback when they are created. Both registrations must therefore
 * happen before those holders are created.
 */
package com.yahoo.mobile.client.android.mcs.adapter

import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.holder.MCSGridItemViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSStoreFrontBillboardViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSStoreFrontFooterViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSStoreFrontPropositionViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSStoreFrontRecommendHeaderItemViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSStoreFrontRecommendHeadlineHeaderItemViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSStoreFrontRecommendationViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSStoreFrontVideoViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSStoreFrontWhatIsYourColorViewHolder
import com.yahoo.mobile.client.android.mcs.holder.MCSVideoPayload
import com.yahoo.mobile.client.android.mcs.holder.StoreFrontTopPaddingViewHolder
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel

import java.lang.ref.WeakReference

/**
 * StoreFront recycler adapter.
 */
@StabilityInferred(parameters = 0)
class MCSStoreFrontListAdapter(
    fragment: Fragment
) : ListAdapter<MCSStoreFrontUiModel, RecyclerView.ViewHolder>(DIFFER), ConfigurableAdapter {

    companion object {
        /**
         * Both checks use equality, so an item whose contents changed is not seen as the same item
         * and is animated as a removal plus an insertion rather than a change.
         */
        private val DIFFER = object : DiffUtil.ItemCallback<MCSStoreFrontUiModel>() {
            override fun areItemsTheSame(
                oldItem: MCSStoreFrontUiModel,
                newItem: MCSStoreFrontUiModel
            ) = oldItem == newItem

            override fun areContentsTheSame(
                oldItem: MCSStoreFrontUiModel,
                newItem: MCSStoreFrontUiModel
            ) = oldItem == newItem
        }
    }

    /**
     * Receives the scroll listener of each recommendation or what-is-your-color holder, once, when
     * that holder is created.
     */
    private var scrollListenerAddedListener: ((RecyclerView.OnScrollListener) -> Unit)? = null
    private val configurableAdapter = DefaultConfigurableAdapter()
    /**
     * Held weakly so that video holders built by this adapter do not keep the fragment reachable.
     */
    private val fragmentRef = WeakReference(fragment)
    /**
     * Keyed by exact holder class and kept in insertion order, which is the order the listeners
     * are copied into nested holders.
     */
    private val bindListeners: LinkedHashMap<Class<out RecyclerView.ViewHolder>, MCSViewHolderBindListener> =
        LinkedHashMap()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each item's viewType must lead onCreateViewHolder to the holder whose bind takes that
        // item's subclass, or the matching cast below throws.
        val item: MCSStoreFrontUiModel = getItem(position)!!

        holder.setData(position, item)

        when (holder) {
            is StoreFrontTopPaddingViewHolder -> {
                holder.bind(uiModel = item as MCSStoreFrontUiModel.TopPadding)
            }
            is MCSStoreFrontPropositionViewHolder -> {
                holder.bind(uiModel = item as MCSStoreFrontUiModel.Proposition)
            }
            is MCSStoreFrontBillboardViewHolder -> {
                holder.bind(uiModel = item as MCSStoreFrontUiModel.Billboard)
            }
            is MCSGridItemViewHolder -> {
                holder.bind(uiModel = item as MCSStoreFrontUiModel.GridItem)
            }
            is MCSStoreFrontVideoViewHolder -> {
                holder.bind(uiModel = item as MCSStoreFrontUiModel.Video)
            }
            is MCSStoreFrontRecommendationViewHolder -> {
                holder.bind(uiModel = item as MCSStoreFrontUiModel.Recommendation)
            }
            is MCSStoreFrontFooterViewHolder -> {
                holder.bind(uiModel = item as MCSStoreFrontUiModel.Footer)
            }
            is MCSStoreFrontWhatIsYourColorViewHolder -> {
                holder.bind(uiModel = item as MCSStoreFrontUiModel.WhatIsYourColor)
            }
            is MCSStoreFrontRecommendHeadlineHeaderItemViewHolder -> {
                holder.bind(uiModel = item as MCSStoreFrontUiModel.RecommendHeadlineHeaderItem)
            }
            is MCSStoreFrontRecommendHeaderItemViewHolder -> {
                holder.bind(uiModel = item as MCSStoreFrontUiModel.RecommendHeaderItem)
            }
        }

        // Lookup uses the holder's exact runtime class, so a listener registered for a superclass
        // is not called.
        bindListeners[holder::class.java]?.onBound(holder)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full bind. Otherwise only video holders act, on resume or
        // pause payloads, and all other holders and payloads are left unchanged without rebinding.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            for (payload in payloads) {
                when (holder) {
                    is MCSStoreFrontVideoViewHolder -> {
                        when (payload) {
                            MCSVideoPayload.OnResume -> holder.onResume()
                            MCSVideoPayload.OnPause -> holder.onPause()
                        }
                    }
                }
            }
        }
    }

    /**
     * A second registration for the same class replaces the first. Nested holders only receive
     * listeners registered before they are created.
     */
    fun addOnBindListener(
        holderClass: Class<out RecyclerView.ViewHolder>,
        listener: MCSViewHolderBindListener
    ) {
        bindListeners[holderClass] = listener
    }

    /**
     * Delegated to the default configurable adapter and applied to every holder in
     * onCreateViewHolder.
     */
    override val configuration: AdapterConfiguration get() =
        configurableAdapter.configuration

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The model's viewType is a layout resource id, which onCreateViewHolder matches on.
        return item.viewType
    }

    fun getSpanSizeByPosition(thisPosition: Int) = getSpanSizeByViewType(getItemViewType(thisPosition))

    /**
     * With a span count of 2, grid items take one span and sit two to a row, while every other
     * type fills the whole row.
     */
    fun getSpanSizeByViewType(viewType: Int) = when (viewType) {
        R.layout.mcs_item_store_front_grid_item -> 1
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            R.layout.mcs_item_store_front_top_padding -> {
                StoreFrontTopPaddingViewHolder(parent)
            }
            R.layout.mcs_item_store_front_proposition -> {
                MCSStoreFrontPropositionViewHolder(parent)
            }
            R.layout.mcs_item_store_front_billboard -> {
                MCSStoreFrontBillboardViewHolder(parent)
            }
            R.layout.mcs_item_store_front_grid_item -> {
                MCSGridItemViewHolder(parent)
            }
            R.layout.mcs_item_store_front_video -> {
                // Only the video holder is given the fragment reference.
                MCSStoreFrontVideoViewHolder(parent, fragmentRef)
            }
            R.layout.mcs_item_store_front_recommendation -> {
                // The current bind listeners are copied into the new holder, and its scroll
                // listener is reported if a callback is set at this moment.
                MCSStoreFrontRecommendationViewHolder(parent).also { holder ->
                    bindListeners.forEach { (type, listener) ->
                        holder.addOnBindListener(type, listener)
                    }
                    scrollListenerAddedListener?.invoke(holder.getStoreFrontScrollListener())
                }
            }
            R.layout.mcs_item_store_front_footer -> {
                MCSStoreFrontFooterViewHolder(parent)
            }
            R.layout.mcs_item_store_front_recommend_what_is_your_color -> {
                MCSStoreFrontWhatIsYourColorViewHolder(parent).also { holder ->
                    bindListeners.forEach { (type, listener) ->
                        holder.addOnBindListener(type, listener)
                    }
                    // Same copying and scroll listener reporting as the recommendation holder,
                    // with the listener read as a property here.
                    scrollListenerAddedListener?.invoke(holder.storeFrontScrollListener)
                }
            }
            R.layout.mcs_item_store_front_recommend_headline_header_item -> {
                MCSStoreFrontRecommendHeadlineHeaderItemViewHolder(parent)
            }
            R.layout.mcs_item_store_front_recommend_header_item -> {
                MCSStoreFrontRecommendHeaderItemViewHolder(parent)
            }
            else -> {
                // Any viewType not matched above, such as a model whose viewType is a layout this
                // adapter does not handle, fails here instead of yielding an unbound view.
                throw IllegalStateException("Unavailable viewHolder type: $viewType")
            }
        }
        // The configuration is applied after construction, so it also reaches holders that
        // received listeners above.
        configuration.applyTo(holder)
        return holder
    }

    /**
     * Only holders created after this call report their scroll listeners. Passing null stops
     * further reports.
     */
    fun setScrollListenerAddedListener(listener: ((RecyclerView.OnScrollListener) -> Unit)?) {
        this.scrollListenerAddedListener = listener
    }
}
