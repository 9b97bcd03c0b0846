/*
 * Lays out a filter bar for price-comparison results with two sort buttons, a filters button that
 * opens a dialog and a display-mode button. The host calls setData to store the search conditions,
 * providers and default filter set, which feed the sort buttons and the filters button's activated
 * state. The filters dialog opens only after setData and setFragmentManager have both supplied
 * their values. Confirm and click listeners go straight to the sort buttons, and a confirmed
 * dialog also replaces the stored filter set before forwarding.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager

import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.pricecomparison.fragment.PriceCompareFilterDialogFragment
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCProvider
import com.yahoo.mobile.client.android.monocle.pricecomparison.tracking.PriceCompareTracker
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

import java.lang.ref.WeakReference

class PriceCompareFilterBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy lookup defers findViewById until first use, which happens in init only after the layout
     * is inflated; touching these before inflate would return null.
     */
    private val leftSortButton by lazy { findViewById<FilterBarSortButton>(R.id.ymnc_filter_bar_left_sort) }
    private val priceSortButton by lazy { findViewById<FilterBarSortButton>(R.id.ymnc_filter_bar_price_sort) }
    private val filtersButton by lazy { findViewById<MaterialButton>(R.id.ymnc_filter_bar_filters) }
    private val displayModeButton by lazy { findViewById<MaterialButton>(R.id.ymnc_filter_bar_display_mode) }

    /**
     * Stays null until setData; the dialog cannot open while it is null.
     */
    private var conditionData: MNCPartnerSearchConditionData? = null
    /**
     * Null when setData received no search result or a result without providers, which also blocks
     * the dialog.
     */
    private var providers: List<MNCProvider>? = null
    /**
     * Baseline used both to seed the dialog and to decide whether the filters button shows as
     * active.
     */
    private var defaultFilterSet: MNCPartnerUiFilterSet? = null
    /**
     * Current filter set, replaced by setData and by a confirmed dialog.
     */
    private var filterSet: MNCPartnerUiFilterSet? = null
    private var trackingParams: MNCTrackingParams? = null

    /**
     * Held weakly so the bar does not keep the FragmentManager alive; once it is cleared, the
     * filters button silently stops opening the dialog.
     */
    private var fragmentManagerRef: WeakReference<FragmentManager>? = null

    // OnFilterConfirmListener is the callback to be used after PriceCompareFilterDialogFragment confirms
    private var onFilterConfirmListener: IMNCOnFilterConfirmListener? = null
    // Notified when the filters or display mode button is clicked
    private var onFilterClickListener: FilterBarSortButton.OnFilterClickListener? = null
    private var tracker: PriceCompareTracker? = null

    init {
        inflate(context, R.layout.ymnc_filter_bar_price_compare, this)

        // The left button converts its ids and strings with toList(), while the price button
        // receives FilterBarConfig's values as they are.
        leftSortButton.also {
            it.setup(FilterBarConfig.leftSortIds.toList(), FilterBarConfig.getLeftSortStrings(context).toList(), isPriceSort = false)
        }
        priceSortButton.also {
            it.setup(FilterBarConfig.priceSortIds, FilterBarConfig.getPriceSortStrings(context), isPriceSort = true)
        }

        filtersButton.setOnClickListener { onFiltersButtonClicked(it) }
        displayModeButton.setOnClickListener { onDisplayModeButtonClicked(it) }
    }

    private fun onFiltersButtonClicked(view: View) {
        showFilterDialog()

        // The listener is notified even when showFilterDialog returned early without showing
        // anything.
        onFilterClickListener?.onFilterClicked(view, "排序_篩選")
    }

    private fun onDisplayModeButtonClicked(view: View) {
        onFilterClickListener?.onFilterClicked(view, "排序_瀏覽模式")
    }

    // Differences in sort alone do not mark the filters button as active
    private fun isFiltersButtonActivated(): Boolean {
        // Without both sets the button is treated as inactive.
        val currentSet = filterSet ?: return false
        val defaultSet = defaultFilterSet ?: return false

        // Sort filters are excluded from the comparison, so a set that differs from the default
        // only in sort still returns false.
        return !currentSet.isSameAs(defaultSet, setOf(MNCUiFilter.Type.Sort))
    }

    /**
     * Repeats the left-button setup from init, run again by setData before the button receives the
     * new filter set.
     */
    private fun setupLeftSortButton() {
        leftSortButton.also {
            it.setup(FilterBarConfig.leftSortIds.toList(), FilterBarConfig.getLeftSortStrings(context).toList(), isPriceSort = false)
        }
    }

    private fun showFilterDialog() {
        val fragmentManager = fragmentManagerRef?.get() ?: return
        val defaultSet = defaultFilterSet ?: return
        val conditions = conditionData ?: return
        val providerList = providers ?: return

        // The dialog starts from the default set, not the current filterSet.
        PriceCompareFilterDialogFragment.newInstance(defaultSet, conditions, providerList).apply {
            setOnFilterConfirmListener(object : IMNCOnFilterConfirmListener {
                override fun onFiltersConfirmed(filterType: MNCFilterType, filterSet: IMNCUiFilterSet) {
                    // The stored set is replaced before the outer listener runs, so that listener
                    // can already rely on this bar holding the confirmed set.
                    this@PriceCompareFilterBar.filterSet = filterSet as MNCPartnerUiFilterSet
                    onFilterConfirmListener?.onFiltersConfirmed(filterType, filterSet)
                }
            })
        }.also {
            // Showing a dialog after the FragmentManager has saved its state throws
            // IllegalStateException, so the dialog is skipped in that case.
            if (!fragmentManager.isStateSaved) {
                it.show(fragmentManager, null)
            }
        }
    }

    private fun updateFilterButtonState() {
        filtersButton.isActivated = isFiltersButtonActivated()
    }

    /**
     * Fields are assigned first, because updateFilterButtonState reads filterSet and
     * defaultFilterSet.
     */
    fun setData(conditionData: MNCPartnerSearchConditionData, searchResult: MNCPriceCompareResult?, defaultFilterSet: MNCPartnerUiFilterSet, trackingParams: MNCTrackingParams) {
        this.conditionData = conditionData
        this.providers = searchResult?.providers

        this.defaultFilterSet = defaultFilterSet
        this.filterSet = conditionData.filterSet
        this.trackingParams = trackingParams

        setupLeftSortButton()
        // Both sort buttons get the same set taken from conditionData.
        val size = conditionData.filterSet
        leftSortButton.setFilterSet(size)
        priceSortButton.setFilterSet(size)

        updateFilterButtonState()
    }

    fun setFragmentManager(fragmentManagerRef: WeakReference<FragmentManager>) {
        this.fragmentManagerRef = fragmentManagerRef
    }

    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener) {
        // One listener serves both sort buttons and the filters dialog.
        onFilterConfirmListener = listener
        leftSortButton.setOnFilterConfirmListener(listener)
        priceSortButton.setOnFilterConfirmListener(listener)
    }

    fun setOnFilterOpenListener(listener: FilterBarSortButton.OnFilterClickListener) {
        // The display-mode button has no listener of its own and reaches this one through
        // onDisplayModeButtonClicked.
        onFilterClickListener = listener
        leftSortButton.setOnFilterClickListener(listener)
        priceSortButton.setOnFilterClickListener(listener)
    }

    fun setTracker(tracker: PriceCompareTracker) {
        this.tracker = tracker
    }

    fun updateDisplayModeButton(isListMode: Boolean) {
        // When true, the icon is the list drawable; otherwise it is the grid drawable.
        val iconRes = if (isListMode) R.drawable.ymnc_icon_filter_bar_list_view else R.drawable.ymnc_icon_filter_bar_grid_view
        displayModeButton.setIconResource(iconRes)
    }
}
