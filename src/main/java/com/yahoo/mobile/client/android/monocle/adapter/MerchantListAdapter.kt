/*
 * Shows a seller list that starts with a count header, followed by sellers and, through the
 * LoadingMoreAdapter base, a loading-more row. setSearchResultData must run first: it stores the
 * search condition that onBindViewHolder needs, clears the list and inserts a synthetic header
 * seller plus the result's sellers, while appendData adds later pages. Rows are told apart by view
 * type 0 for loading more, 1 for a seller and 2 for the header, which onCreateViewHolder maps to
 * holders and onBindViewHolder binds by holder class.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantCountViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolderV2
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * An adapter handles and displays a list of seller items in a very basic RecyclerView list view format.
 *
 */
class MerchantListAdapter(context: Context,
                          private val showSortButton: Boolean) : LoadingMoreAdapter() {

    companion object {

        /**
         * Id of the synthetic header seller; getItemViewType matches it to pick the count view
         * type.
         */
        private const val COUNTER_MERCHANT_ID = "merchant_count"
        private const val VIEW_TYPE_MERCHANT_COUNT = 2
    }

    var totalCount = 0
    private var numberFakeMerchant = 0
    private var conditionData: MNCSearchConditionData? = null
    private var trackingParams: MNCTrackingParams? = null

    private val viewHolderFactory = ViewHolderFactory(context)
    private val viewHolderBinder = ViewHolderBinder(context, MonocleEnvironment.appProperty)

    fun appendData(newItems: List<MNCSeller>) {
        setLoadingMoreVisible(false)

        // Read after setLoadingMoreVisible(false), so the insert position counts whatever that
        // call leaves in the list.
        val oldSize = itemCount
        addAll(newItems)

        notifyItemRangeInserted(oldSize, newItems.size)
    }

    fun clearData() {
        numberFakeMerchant = 0
        val oldSize = itemCount
        clear()
        notifyItemRangeRemoved(0, oldSize)
    }

    fun destroy() {
        numberFakeMerchant = 0
    }

    fun getItem(position: Int): MNCSeller? {
        // Returns null for out-of-range positions and for entries that are not MNCSeller, such as
        // loading-more data.
        if (position in 0..(itemCount - 1)) {
            when (val item = get(position)) {
                is MNCSeller -> return item
                else -> return null
            }
        }
        return null
    }

    override fun getItemCount(): Int {
        return size
    }

    override fun getItemViewType(position: Int): Int {
        if(position < 0 || position >= itemCount) {
            return RecyclerView.INVALID_TYPE
        }
        // 0: loading more item
        if (get(position) is LoadingMoreData) {
            return 0
        }
        // Entries that are neither LoadingMoreData nor MNCSeller also yield INVALID_TYPE.
        val item = getItem(position) ?: return RecyclerView.INVALID_TYPE
        return if (item.id == COUNTER_MERCHANT_ID) {
            VIEW_TYPE_MERCHANT_COUNT
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binds nothing until setSearchResultData has supplied a condition, leaving rows unbound.
        val conditionData = this.conditionData ?: return
        val item = get(position)

        holder.setData(position, item)

        when(holder) {
            is MerchantCountViewHolder -> holder.bindTo(showSortButton, conditionData, totalCount)
            is MerchantItemViewHolder -> viewHolderBinder.bindMerchant(holder, item as MNCSeller)
            is MerchantItemViewHolderV2 -> viewHolderBinder.bindMerchant(holder, item as MNCSeller)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType) {
            VIEW_TYPE_MERCHANT_COUNT -> {
                MerchantCountViewHolder(parent)
            }
            0 -> {
                createLoadingMoreViewHolder(parent)
            }
            else -> {
                // Covers view type 1 and any other unmatched type; the seller layout is chosen
                // when the holder is created, so holders already made keep their version if the
                // flag changes.
                if (MNCConfigManager.isEnableTrackButton) {
                    viewHolderFactory.createMerchantViewHolderV2(parent)
                } else viewHolderFactory.createMerchantViewHolder(parent)

            }
        }

        configuration.applyTo(viewHolder)

        return viewHolder
    }

    fun setSearchResultData(result: MNCSearchResult, currentCondition: MNCSearchConditionData, trackingParams: MNCTrackingParams) {
        this.conditionData = currentCondition
        this.trackingParams = trackingParams

        clearData()
        setLoadingMoreVisible(false)
        // After clearData this is whatever the list still holds; for example, with an empty list
        // and 10 sellers, 11 rows are inserted at 0 with the header first.
        val oldSize = itemCount

        val newItems = mutableListOf<MNCSeller>()
        newItems.addAll(generateHeaders())
        newItems.addAll(result.sellers)
        addAll(newItems)

        notifyItemRangeInserted(oldSize, newItems.size)

    }

    private fun generateHeaders() : List<MNCSeller> {

        return listOf(MNCSeller.buildSeller {
            setId(COUNTER_MERCHANT_ID)
            setName("")
        }).also {
            numberFakeMerchant = it.size
        }
    }
}
