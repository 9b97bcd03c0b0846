/*
 * Builds a search filter bar from an inflated layout: a left sort button, a price sort button, a
 * right sort button that a delegate-supplied promo button can replace, a filters button that opens
 * a filter dialog, and a display mode button. Callers supply the fragment manager, listeners,
 * tracker and promo delegate, then call setData, which stores the search state and rebuilds the
 * sort buttons from FilterBarConfig. The filter dialog opens only after setData and
 * setFragmentManager have supplied its inputs. While attached, a layout listener folds the right
 * sort options into the left button once the right button's title is ellipsized, the same merge
 * used when the promo button takes the right slot.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterBarConfig
import com.yahoo.mobile.client.android.monocle.fragment.MNCFilterDialogFragment
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.theme.getAppProperty
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.util.isInflated
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCLocationUpdateListener
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate
import java.lang.ref.WeakReference

/**
 * Filter bar with sort buttons, a filters button, an optional promo button and a display mode switch.
 */
class FilterBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each child is looked up by id on first use, which works because init inflates the layout
     * before any of these is touched.
     */
    private val leftSortButton: FilterBarSortButton by lazy { findViewById<FilterBarSortButton>(R.id.ymnc_filter_bar_left_sort) }
    private val priceSortButton: FilterBarSortButton by lazy { findViewById<FilterBarSortButton>(R.id.ymnc_filter_bar_price_sort) }
    private val rightSortButton: FilterBarSortButton by lazy { findViewById<FilterBarSortButton>(R.id.ymnc_filter_bar_right_sort) }
    /**
     * Inflated at most once, by the promo delegate, the first time the promo button is shown.
     */
    private val promoItemViewStub: ViewStub by lazy { findViewById<ViewStub>(R.id.ymnc_filter_bar_promo_button_view_stub) }
    private val filtersButton: MaterialButton by lazy { findViewById<MaterialButton>(R.id.ymnc_filter_bar_filters) }
    private val displayModeButton: MaterialButton by lazy { findViewById<MaterialButton>(R.id.ymnc_filter_bar_display_mode) }

    private val property: MNCAppProperty

    /**
     * Read from the global environment on every access rather than cached, so sort ids and titles
     * come from the current app property.
     */
    private val config: FilterBarConfig
        get() = MonocleEnvironment.appProperty.filterBarConfig

    /**
     * Snapshot from the latest setData call; it is null until then, and the setup methods and the
     * dialog return early while it is null.
     */
    private var conditionData: MNCSearchConditionData? = null
    private var searchResult: MNCSearchResult? = null
    private var promoButton: Button? = null
    private var promoButtonDelegate: IMNCPromoButtonDelegate? = null

    // region Click/Confirm Listeners
    private var onFilterClickListener: FilterBarSortButton.OnFilterClickListener? = null
    private var onFilterConfirmListener: IMNCOnFilterConfirmListener? = null
    // endregion

    private val rightSortGlobalLayoutListener = OnRightSortGlobalLayoutListener(this)

    /**
     * filterSet starts as the condition data's set in setData and is replaced by the set the
     * dialog confirms; comparing it with defaultFilterSet drives the filters button's activated
     * state.
     */
    private var defaultFilterSet: MNCUiFilterSet? = null
    private var filterSet: MNCUiFilterSet? = null
    private var eventFilters: List<MNCUiFilter>? = null
    private var extraFilters: List<MNCSndFilter>? = null
    private var trackingParams: MNCTrackingParams? = null

    private var tracker: IMNCSrpTracker? = null
    /**
     * Held weakly so the bar does not keep a fragment manager alive; if it has been collected, the
     * dialog is not opened.
     */
    private var fragmentManagerRef: WeakReference<FragmentManager>? = null

    init {
        // Must run first, since every lazy child lookup depends on the inflated views.
        inflate(context, R.layout.ymnc_filter_bar, this)

        property = context.getStyledAttrs().getAppProperty()

        // Price sort options do not depend on condition data, so they are configured once here;
        // the flag matches the right sort button's, while the left button gets false.
        priceSortButton.setup(config.getPriceSortIds().toList(), config.getPriceSortStrings(context).toList(), true)

        // Opens the dialog with no target section, then reports the click to the listener with a
        // fixed label.
        filtersButton.setOnClickListener {
            // Open filter option dialog.
            showFilterDialog(null, false)
            onFilterClickListener?.onFilterClicked(it, "\u6392\u5e8f_\u7be9\u9078")
        }

        displayModeButton.setOnClickListener {
            onFilterClickListener?.onFilterClicked(it, "\u6392\u5e8f_\u700f\u89bd\u6a21\u5f0f")
        }
    }

    /**
     * True only when both sets exist and differ in something other than Sort-type filters; a
     * changed sort order alone leaves it false, and a null set on either side gives false.
     */
    private val isFiltersButtonActivated: Boolean
        get() = filterSet?.let { set ->
            defaultFilterSet?.let { default ->
                !set.isSameAs(default, setOf(MNCUiFilter.Type.Sort))
            }
        } ?: false

    /**
     * Ids and titles are both appended left then right, so index i of ids still matches index i of
     * titles; for example two left and three right options give five entries, with the right ones
     * at positions 2 to 4.
     */
    private fun mergeRightSortButton() {
        val conditionData = conditionData ?: return
        leftSortButton.setup(
            ArrayList<Int>().apply {
                addAll(config.getLeftSortIds(conditionData))
                addAll(config.getRightSortIds(conditionData))
            },
            ArrayList<String>().apply {
                addAll(config.getLeftSortStrings(conditionData, context))
                addAll(config.getRightSortStrings(conditionData, context))
            }, false
        )
        // Hide right sort button when left sort button expanded, leaving space for others.
        rightSortButton.isVisible = false
    }

    /**
     * Runs before setupRightSortButton in setData; the merged path passes no feature hint, while
     * the left-only path does.
     */
    private fun setupLeftSortButton() {
        val conditionData = conditionData ?: return
        // The promo button takes the right slot, so the right sort options move into the left button.
        if (shouldDisplayPromoButton()) {
            mergeRightSortButton()
        } else {
            val ids = config.getLeftSortIds(conditionData).toList()
            val titles = config.getLeftSortStrings(conditionData, context).toList()
            val feature = config.getLeftSortFeatureHint(conditionData)

            leftSortButton.setup(ids, titles, false, feature)
        }
    }

    private fun setupRightSortButton() {
        val conditionData = this.conditionData ?: return

        val promoButtonDelegate = this.promoButtonDelegate
        // Show the promo button in place of the right sort button when applicable.
        if (shouldDisplayPromoButton() && promoButtonDelegate != null) {
            // Inflation, first state, click wiring and display logging happen only once; later
            // setData calls refresh the existing button through applyState instead.
            if (!promoItemViewStub.isInflated()) {
                val button = promoButtonDelegate.inflate(promoItemViewStub)
                promoButton = button

                // Apply state after promo button is created
                promoButtonDelegate.applyState(button, conditionData)

                // The click handler reads the condition data from the latest setData call at
                // click time.
                button.throttle.setOnClickListener { view ->
                    val currentData = this@FilterBar.conditionData ?: return@setOnClickListener
                    promoButtonDelegate.onClick(button, currentData)
                    // Logged after the delegate handled the click, so the selected state recorded
                    // is whatever onClick left.
                    tracker?.logEventClicked(currentData, button.text.toString(), view.isSelected)
                }

                // The display event is logged once, when the button is first created.
                tracker?.logEventDisplay(conditionData, button.text.toString(), button.isSelected)
            }
            // Hidden whenever the promo button applies, including calls after the stub was already
            // inflated.
            rightSortButton.isVisible = false
        } else {
            // In this branch setupLeftSortButton has already reset the left button to its own
            // options, so showing the right button again does not duplicate the merged options.
            val ids = config.getRightSortIds(conditionData).toList()
            val titles = config.getRightSortStrings(conditionData, context).toList()
            rightSortButton.setup(ids, titles, true)
            rightSortButton.isVisible = true
        }
    }

    /**
     * Requires all three: a delegate, the delegate's approval for the current data and possibly
     * null result, and the ui spec flag; without condition data it is false.
     */
    private fun shouldDisplayPromoButton(): Boolean {
        val conditionData = this.conditionData ?: return false
        val promoButtonDelegate = promoButtonDelegate
        val showFilterBarPromoButton = conditionData.uiSpec.showFilterBarPromoButton

        return promoButtonDelegate != null && promoButtonDelegate.shouldDisplay(
            conditionData,
            searchResult
        ) && showFilterBarPromoButton
    }

    private fun updateFilterButtonState() {
        // Called from setData, so the activated state reflects the filter set at that point.
        this.filtersButton.isActivated = isFiltersButtonActivated
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is only registered while attached and is removed before
        // super.onDetachedFromWindow, so it never outlives the window attachment.
        rightSortButton.viewTreeObserver.addOnGlobalLayoutListener(rightSortGlobalLayoutListener)
    }

    override fun onDetachedFromWindow() {
        rightSortButton.viewTreeObserver.removeOnGlobalLayoutListener(
            rightSortGlobalLayoutListener
        )
        super.onDetachedFromWindow()
    }

    // region Properties
    fun setData(
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult?,
        defaultFilterSet: MNCUiFilterSet,
        eventFilters: List<MNCUiFilter>?,
        extraFilters: List<MNCSndFilter>?,
        trackingParams: MNCTrackingParams
    ) {
        // All fields are stored before the setup calls, because those calls and
        // shouldDisplayPromoButton read them.
        this.conditionData = conditionData
        this.searchResult = searchResult
        this.defaultFilterSet = defaultFilterSet
        this.filterSet = conditionData.filterSet
        this.eventFilters = eventFilters
        this.extraFilters = extraFilters
        this.trackingParams = trackingParams

        setupLeftSortButton()
        setupRightSortButton()
        // All three sort buttons receive the condition data's filter set, not the one last
        // confirmed through the dialog.
        conditionData.filterSet.let {
            leftSortButton.setFilterSet(it)
            rightSortButton.setFilterSet(it)
            priceSortButton.setFilterSet(it)
        }
        updateFilterButtonState()
        // Refreshes a promo button created earlier; on the call that first inflates it, applyState
        // runs both in setupRightSortButton and here.
        promoButton?.let {
            promoButtonDelegate?.applyState(it, conditionData)
        }
    }

    fun setFragmentManager(fragmentManagerRef: WeakReference<FragmentManager>) {
        this.fragmentManagerRef = fragmentManagerRef
    }

    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener) {
        // Kept on the bar so confirmations from the dialog can be forwarded, while the sort
        // buttons report to the listener directly.
        onFilterConfirmListener = listener
        leftSortButton.setOnFilterConfirmListener(listener)
        rightSortButton.setOnFilterConfirmListener(listener)
        priceSortButton.setOnFilterConfirmListener(listener)
    }

    fun setOnFilterOpenListener(listener: FilterBarSortButton.OnFilterClickListener) {
        onFilterClickListener = listener

        leftSortButton.setOnFilterClickListener(listener)
        rightSortButton.setOnFilterClickListener(listener)
        priceSortButton.setOnFilterClickListener(listener)
    }

    fun setPromoButtonDelegate(promoButtonDelegate: IMNCPromoButtonDelegate?) {
        // Takes effect on the next setData call, which decides whether the promo button shows.
        this.promoButtonDelegate = promoButtonDelegate
    }

    fun setShowDisplaySwitcher(visible: Boolean) {
        displayModeButton.isVisible = visible
    }

    fun setTracker(tracker: IMNCSrpTracker) {
        this.tracker = tracker
    }
    // endregion Properties

    fun showFilterDialog(targetToOpen: String?, openPickerFromSection: Boolean) {
        // Any missing input means the dialog is not shown and nothing is reported.
        val manager = fragmentManagerRef?.get() ?: return
        val defaultFilterSet = defaultFilterSet ?: return
        val conditionData = conditionData ?: return
        val trackingParams = trackingParams ?: return

        val filterDialogFragment = MNCFilterDialogFragment.newInstance(
            defaultFilterSet,
            conditionData,
            eventFilters,
            extraFilters,
            targetToOpen,
            openPickerFromSection
        )
        filterDialogFragment.setTrackingParams(trackingParams)
        // Keep the confirmed filter set and forward the event to the FilterBar's listener.
        filterDialogFragment.setOnFilterConfirmListener(object : IMNCOnFilterConfirmListener {
            override fun onFiltersConfirmed(filterType: MNCFilterType, filterSet: IMNCUiFilterSet) {

                // The cast requires the dialog to return an MNCUiFilterSet; any other
                // implementation throws ClassCastException here.
                this@FilterBar.filterSet = filterSet as MNCUiFilterSet
                onFilterConfirmListener?.onFiltersConfirmed(filterType, filterSet)
            }
        })
        // Keep the condition data's location in sync with the dialog.
        filterDialogFragment.setOnLocationUpdateListener(object : IMNCLocationUpdateListener {
            override fun onLocationUpdate(metroLocation: MNCMetroLocation?, gpsLocation: Location?) {
                // Mutates the condition data object captured when the dialog opened, which is the
                // bar's own copy unless setData has replaced it since.
                conditionData.metroLocation = metroLocation
                conditionData.gpsLocation = gpsLocation
            }
        })

        // Showing the dialog after the state is saved is not allowed.
        if (!manager.isStateSaved) {
            // If the state is already saved, the dialog is dropped without a retry.
            filterDialogFragment.show(manager, null)
        }
    }

    fun updateDisplayModeButton(isListMode: Boolean) {
        // List mode shows the list icon and grid mode the grid icon.
        displayModeButton.setIconResource(
            if (isListMode) {
                R.drawable.ymnc_icon_filter_bar_list_view
            } else {
                R.drawable.ymnc_icon_filter_bar_grid_view
            }
        )
    }

    // Watches the layout of the right sort button and merges its options into the left sort button
    // when the visible right sort button gets ellipsized.
    class OnRightSortGlobalLayoutListener(
        filterBar: FilterBar
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Weak so the listener registered on the view tree does not keep the bar alive.
         */
        private val filterBarRef = WeakReference(filterBar)

        override fun onGlobalLayout() {
            val viewRef = filterBarRef.get() ?: return
            val button = viewRef.rightSortButton
            // getEllipsisCount(0) is the number of characters ellipsized on the first line, so a
            // positive value means the title is truncated; merging hides the right button, which
            // stops the check from firing again until it is visible.
            if (button.isVisible && button.layout != null &&
                button.layout.getEllipsisCount(0) > 0
            ) {
                viewRef.mergeRightSortButton()
            }
        }
    }
}
