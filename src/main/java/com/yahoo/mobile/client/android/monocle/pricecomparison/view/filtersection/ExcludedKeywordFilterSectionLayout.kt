/*
 * Adds a filter section whose expandable area holds an input for excluded keywords, built only
 * when the section's filter set is an MNCPartnerUiFilterSet. Each keyword change from the input
 * updates the section's hint and forwards the new filter to onFilterChangedListener under this
 * section's title. Reset copies state from the given filter set, clears the input, and then zeroes
 * the count and hint, and toggling the section first hides the keyboard.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.view.filtersection

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout

class ExcludedKeywordFilterSectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FilterSectionLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the input built in createFilterViews, and stays null when the filter set is not a
     * partner set, so every call on it is null-safe.
     */
    private var excludedKeywordInputLayout: ExcludedKeywordInputLayout? = null

    private fun hideKeyboardAndLeaveFocus() {
        excludedKeywordInputLayout?.hideKeyboardAndLeaveFocus()
    }

    /**
     * Shows the keyword list with commas turned into plus signs, e.g. "red,used" shows as
     * "red+used".
     */
    private fun setHintText(filter: MNCUiFilter) {
        hintView.text = filter.value.replace(",", "+")
    }

    override fun createFilterViews() {
        val mncFilterSet = filterSet
        if (mncFilterSet is MNCPartnerUiFilterSet) {
            ExcludedKeywordInputLayout(context).apply {
                setFilterSet(mncFilterSet)
                setOnExcludedKeywordChangeListener(object : ExcludedKeywordInputLayout.OnExcludedKeywordChangeListener {
                    override fun onExcludedKeywordChanged(filter: MNCUiFilter) {
                        setHintText(filter)
                        onFilterChangedListener?.onFiltersChanged(mncFilterSet, filter, sectionTitle)
                    }
                })
                excludedKeywordInputLayout = this

                // Set initial hint
                mncFilterSet.getExcludeKeywords()?.takeIf { mncFilterSet.isActivated(R.id.ymnc_filter_activated_excluded_keyword) }?.let { setHintText(it) }

                expandableView.addView(this)
            }
        }
    }

    /**
     * Both the current and the given filter set must be MNCPartnerUiFilterSet, or the casts throw
     * ClassCastException.
     */
    override fun resetFilterViews(filterSet: IMNCUiFilterSet) {
        // states are in filterSet, just copy from it
        (this.filterSet as MNCPartnerUiFilterSet).copyFrom(filterSet as MNCPartnerUiFilterSet)

        // Clearing the text goes through the input's TextWatcher and can fire the change callback,
        // so the count and hint are cleared after it.
        excludedKeywordInputLayout?.resetDefaultSetting()
        selectedCount = 0
        hintView.text = ""
    }

    override fun showExpandableView(isExpanded: Boolean, expandView: ImageView, expandableView: ViewGroup) {
        // Hide the keyboard before toggling this filter section
        hideKeyboardAndLeaveFocus()
        super.showExpandableView(isExpanded, expandView, expandableView)
    }
}
