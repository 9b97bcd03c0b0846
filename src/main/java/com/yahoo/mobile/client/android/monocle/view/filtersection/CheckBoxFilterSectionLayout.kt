/*
 * Multi-select filter section shown as a grid of checkboxes. Each click flips one option, updates
 * a MNCUiFilterSet or MNCPartnerUiFilterSet, keeps hintTextList and selectedCount in step, redraws
 * that row and the hint, and notifies onFilterChangedListener. createFilterViews builds the
 * adapter once and refills it on each call, and destroy detaches it so a later call builds a fresh
 * one.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.CheckBoxViewHolder
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.CheckboxOptionAdapter

class CheckBoxFilterSectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FilterSectionLayout(context, attrs, defStyleAttr) {

    private val onOptionClicked = object : OnViewHolderClickListener {

        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder
            // The data comes from the holder's configuration, not from event.data.
            val itemData = viewHolder.configuration.data as? FilterOptionData ?: return
            val filter = itemData.filter
            val oldState = itemData.isChecked
            val newState = !oldState

            // Add or remove the filter from the filter set.
            val filterSet = filterSet
            // Other set types skip this update, but the item state, hints and listener below still
            // change.
            if (filterSet is MNCUiFilterSet) {
                filterSet.updateFilter(filter, newState)
            } else if (filterSet is MNCPartnerUiFilterSet) {
                filterSet.updateFilter(filter, newState)
            }

            // Update the item data.
            if (!oldState) {
                // When select the item:
                if (!hintTextList.contains(filter.name)) {
                    hintTextList.add(filter.name)
                    ++selectedCount
                }
            } else {
                // When unselect the item.
                if (hintTextList.remove(filter.name)) {
                    --selectedCount
                }
            }
            // Flipped last, after every step above has used oldState.
            itemData.isChecked = newState

            // Update UI.
            adapter?.notifyItemChanged(viewHolder.adapterPosition)

            // Set hints text.
            updateHintText()

            // Notify the listener about the selected status changed.
            onFilterChangedListener?.run {
                onFiltersChanged(filterSet, filter, sectionTitle)
            }
        }
    }

    override fun createFilterViews() {
        if (filters.isNullOrEmpty()) {
            return
        }

        val adapter = adapter ?: CheckboxOptionAdapter().also {
            adapter = it
            it.eventHub {
                setOnClickListener(CheckBoxViewHolder::class.java, onOptionClicked)
            }

            val layoutManager = GridLayoutManager(context, rowColumns)
            recycleView.layoutManager = layoutManager
            // Keeps up to 20 scrolled-off item views for reuse without rebinding.
            recycleView.setItemViewCacheSize(20)
            recycleView.adapter = it
        }
        adapter.sectionTitle = sectionTitle
        adapter.clear()
        adapter.addAll(convertItemDataList(filters.orEmpty()).orEmpty())
        setDefaultHintsText()
        adapter.notifyDataSetChanged()
    }

    /**
     * Clearing the field lets a later createFilterViews create a new adapter and register the
     * click listener again.
     */
    override fun destroy() {
        adapter = null
        recycleView.adapter = null
        super.destroy()
    }
}
