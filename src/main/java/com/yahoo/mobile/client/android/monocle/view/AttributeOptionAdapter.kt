package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.holder.FilterColorOptionViewHolder
import com.yahoo.mobile.client.android.monocle.filters.FilterColorConfig

private class AttributeOptionAdapter(private val colorConfigs: Map<String, FilterColorConfig>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<AttributeOption> by DefaultDataSet() {

    /**
     * Each holder type returns after binding, so at most one branch runs per holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = get(position)
        holder.setData(position, option)
        (holder as? CheckBoxOptionViewHolder)?.let {
            it.bindTo(option)
            return
        }
        (holder as? FilterColorOptionViewHolder)?.let {
            // The color holder gets the filter and checked state separately, plus the shared color
            // configs.
            it.bindTo(option.filter, option.isChecked, colorConfigs)
            return
        }
        (holder as? ClusterOptionViewHolder)?.let {
            it.bindTo(option)
            return
        }
    }

    /**
     * Only CheckBoxOptionViewHolder handles partial payload updates; other holders ignore a
     * non-empty payload and keep their current binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            (holder as? CheckBoxOptionViewHolder)?.bindTo(get(position), payloads)
        }
    }

    override fun getItemCount() = size

    /**
     * The enum ordinal is the view type, so onCreateViewHolder can map it back with
     * values()[viewType]; both sides must use the same enum.
     */
    override fun getItemViewType(position: Int) = get(position).type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh = when (AttributeOptionViewType.values()[viewType]) {
            AttributeOptionViewType.Cluster -> ClusterOptionViewHolder(parent)
            AttributeOptionViewType.CheckBox -> CheckBoxOptionViewHolder(parent)
            AttributeOptionViewType.Color -> FilterColorOptionViewHolder(parent)
        }
        // Every new holder gets the adapter configuration before its first bind.
        configuration.applyTo(vh)
        return vh
    }
}
