/*
 * Single-choice filter section shown as a grid of buttons. createFilterViews builds the adapter,
 * grid and click listener once, then refills the options from filters on each call. A click on the
 * option already checked unchecks it and clears the hint; a click on any other option leaves only
 * that option checked and shows its name as the hint. In both cases the filter set is updated and
 * onFilterChangedListener receives the set, the filter and sectionTitle.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.GridItemDecoration
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.ButtonOptionAdapter
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.FilterButtonViewHolder

class ButtonFilterSectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FilterSectionLayout(context, attrs, defStyleAttr) {

    private val onOptionClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // When the user press the option, we select it and unselect others.
            val itemData = event.data as? FilterOptionData ?: return
            // Clicks do nothing at all unless the section holds an MNCUiFilterSet.
            val filterSet = filterSet as? MNCUiFilterSet ?: return

            // Check if the current filter option is already selected.
            val selectedOption = adapter?.firstOrNull { it.isChecked }

            val filter = itemData.filter
            // Taken from the clicked item before any isChecked flag is changed below.
            val newState = !itemData.isChecked
            // If the same filter is already checked, we unchecked it:
            if (selectedOption != null && filter.uniqueKey == selectedOption.filter.uniqueKey) {
                // Unchecked the item that have been selected.
                hintView.text = null
                selectedOption.isChecked = false
                adapter?.let {
                    val position = it.indexOf(selectedOption)
                    // indexOf gives -1 when the option is no longer in the adapter; then no row is
                    // redrawn.
                    if (position != -1) {
                        it.notifyItemChanged(position)
                    }
                }
            } else {
                // Checked the new item, and remove others:
                hintView.text = filter.name

                // Update the data model.
                adapter?.apply {
                    // Example: with A checked, clicking C sets A false, B false and C true; the
                    // whole range is redrawn because the earlier checked position is not stored.
                    forEach { option -> option.isChecked = filter.uniqueKey == option.filter.uniqueKey }
                    notifyItemRangeChanged(0, itemCount)
                }

                // Update the FilterSet.
                filterSet.updateFilter(filter, newState)
            }
            filterSet.updateFilter(filter, newState)

            // Notify the listener about the selected status changed.
            onFilterChangedListener?.run {
                onFiltersChanged(filterSet, filter, sectionTitle)
            }
        }
    }

    override fun createFilterViews() {
        // Null or empty filters leave the current adapter contents unchanged.
        if (filters.isNullOrEmpty()) {
            return
        }

        // Built only on the first call with filters; later calls reuse it, so the decoration and
        // listener are not added twice.
        val adapter = adapter ?: ButtonOptionAdapter().also {
            adapter = it
            it.eventHub {
                setOnClickListener(FilterButtonViewHolder::class.java, onOptionClicked)
            }
            val layoutManager = GridLayoutManager(context, rowColumns)
            recycleView.layoutManager = layoutManager
            recycleView.addItemDecoration(GridItemDecoration())
            recycleView.adapter = it
        }
        adapter.sectionTitle = sectionTitle
        adapter.clear()
        // A null conversion result leaves the adapter empty.
        adapter.addAll(convertItemDataList(filters.orEmpty()).orEmpty())
        adapter.notifyDataSetChanged()
        setDefaultHintsText()
    }
}
