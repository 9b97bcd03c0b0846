/*
 * Binds a list of sort option ids and names to one button that reads and writes a shared filter
 * set. setup and setFilterSet store the options and the set, then refresh the label and selected
 * state from whichever option the set holds. A click first reports the shown label. Then, by
 * option count and price mode, it switches the single option on, flips between the first two
 * options, or opens a popup. Each change made through the button ends in confirm. Until a filter
 * set is given, a click does nothing beyond reporting itself.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

/**
 * Sort button of the filter bar (the View form of the compose FilterBarSortButton). One option
 * works as a filter switch, a price sort flips between its two orders, and several other options
 * open a popup to choose from.
 */
class FilterBarSortButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Told of every click on the button, with the label it showed.
     */
    interface OnFilterClickListener {
        fun onFilterClicked(view: View, filterTitle: String)
    }

    /**
     * Ids and names are read by the same index: the name at i is always sent together with the id
     * at i.
     */
    private var optionIds: List<Int> = emptyList()
    private var optionNames: List<String> = emptyList()
    private var isPriceSort = false
    private var filterSet: IMNCUiFilterSet? = null
    private var onFilterConfirmListener: IMNCOnFilterConfirmListener? = null
    private var onFilterClickListener: OnFilterClickListener? = null
    /**
     * Created on the first popup click and reused for every later one.
     */
    private var sortPopupWindow: MNCSortPopupWindow? = null

    /**
     * Feature hint to point at this button, if any.
     */
    var featureHintType: MNCFeatureHintType? = null
        private set

    init {
        setOnClickListener { onButtonClicked() }
    }

    fun setup(
        optionIds: List<Int>,
        optionNames: List<String>,
        isPriceSort: Boolean,
        featureHintType: MNCFeatureHintType? = null
    ) {
        this.optionIds = optionIds
        this.optionNames = optionNames
        this.isPriceSort = isPriceSort
        this.featureHintType = featureHintType
        // Refreshes the label right away so the button shows the new options before any click.
        updateState()
    }

    fun setFilterSet(filterSet: IMNCUiFilterSet?) {
        this.filterSet = filterSet
        updateState()
    }

    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener?) {
        onFilterConfirmListener = listener
    }

    fun setOnFilterClickListener(listener: OnFilterClickListener?) {
        onFilterClickListener = listener
    }

    private fun updateState() {
        // The selection is used as an index into optionNames and compared with 0 for price sort;
        // null means none of this button's options is selected.
        val selection = filterSet?.findSelection(optionIds)
        // A non-price sort with several options shows the chosen one; the others show the first.
        text = if (!isPriceSort && optionNames.size > 1 && selection != null) {
            // An index past the names falls back to the first name, e.g. selection 3 with two
            // names shows the first one.
            optionNames.getOrNull(selection) ?: optionNames.first()
        } else {
            optionNames.firstOrNull().orEmpty()
        }
        // The button is highlighted whenever any of its options is selected, in price and
        // single-option mode too.
        isSelected = selection != null
    }

    private fun onButtonClicked() {
        // Reported before the filter set is checked, so the listener hears clicks even when no set
        // is bound.
        onFilterClickListener?.onFilterClicked(this, text.toString())
        val filterSet = filterSet ?: return
        when {
            // A single option only switches on: clicking it when it is already selected changes
            // nothing and confirms nothing.
            optionNames.size == 1 -> {
                if (filterSet.findSelection(optionIds) == null) {
                    filterSet.updateFilter(optionIds[0], optionNames[0])
                    confirm(filterSet)
                }
            }
            isPriceSort && optionNames.size > 1 -> {
                // null -> ascending, ascending -> descending, descending -> ascending
                val index = if (filterSet.findSelection(optionIds) == 0) 1 else 0
                filterSet.updateFilter(optionIds[index], optionNames[index], true)
                confirm(filterSet)
            }
            optionNames.size > 1 -> showSortPopup(filterSet)
        }
    }

    private fun showSortPopup(filterSet: IMNCUiFilterSet) {
        val window = sortPopupWindow ?: MNCSortPopupWindow(context).also { sortPopupWindow = it }
        window.setData(
            optionIds = optionIds,
            optionNames = optionNames,
            selectedItem = filterSet.findSelection(optionIds) ?: -1,
            arrowLocationX = width / 2
        )
        // The listener is set again on each show so it uses the filter set of this click.
        window.setSortClickListener(object : MNCSortPopupWindow.OnSortClickListener {
            override fun onSortClicked(view: View, optionId: Int, optionName: String) {
                window.dismiss()
                filterSet.updateFilter(optionId, optionName, true)
                confirm(filterSet)
            }
        })
        // setData above still refreshes an open popup; only showing it again is skipped.
        if (!window.isShowing) {
            window.showAsDropDown(this, 0, 0)
        }
    }

    private fun confirm(filterSet: IMNCUiFilterSet) {
        // The label is refreshed before listeners hear of the change, so they see the updated
        // button.
        updateState()
        onFilterConfirmListener?.onFiltersConfirmed(MNCFilterType.Sort, filterSet)
    }
}
