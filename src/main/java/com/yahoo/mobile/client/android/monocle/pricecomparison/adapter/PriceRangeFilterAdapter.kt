/*
 * Shows a list of price-range filters in a RecyclerView, keeping the items in the list delegated
 * to DefaultDataSet and the holder setup in DefaultConfigurableAdapter. setData stores the
 * condition data and tracking params, replaces every item and redraws the whole list.
 * onCreateViewHolder always builds a PriceRangeViewHolder, and onBindViewHolder hands each filter
 * plus the stored condition data to it. setData has to run before binding has any effect, because
 * binding returns early while no condition data is stored.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.PriceRangeViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

class PriceRangeFilterAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ConfigurableAdapter by DefaultConfigurableAdapter(),
        MutableList<MNCUiFilter> by DefaultDataSet() {

    private var conditionData: MNCPartnerSearchConditionData? = null
    private var trackingParams: MNCTrackingParams? = null

    override fun getItemCount(): Int {
        return size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Until setData has run, conditionData is null and the holder is left unbound; setData
        // always stores a non-null value.
        val conditionData = conditionData ?: return

        val priceRange = this[position]
        holder.setData(position, priceRange)

        if (holder is PriceRangeViewHolder) {
            holder.bindTo(conditionData, priceRange)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = PriceRangeViewHolder(parent)
        configuration.applyTo(holder)
        return holder
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(
        priceRanges: List<MNCUiFilter>?,
        conditionData: MNCPartnerSearchConditionData,
        trackingParams: MNCTrackingParams?
    ) {
        this.conditionData = conditionData
        this.trackingParams = trackingParams
        // Clearing first makes each call replace the items rather than append them, and a null
        // list leaves the adapter empty.
        clear()
        addAll(priceRanges ?: emptyList())
        notifyDataSetChanged()
    }
}
