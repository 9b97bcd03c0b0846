package com.yahoo.mobile.client.android.monocle.fragment

import android.animation.Animator
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintManager
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.fragment.utils.MNCSmartCollectionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.network.MNCCustomCategoryOrderLoader
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.IMNCProductCompareTracker
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSimilarPanelTracker
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.SrpCompositeTracker
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCFixedWording
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.util.BackEventDispatcher
import com.yahoo.mobile.client.android.monocle.view.DialogBox
import com.yahoo.mobile.client.android.monocle.view.FilterBar
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

class MNCSearchFragment : Fragment(), IMNCOnFilterConfirmListener,
    FilterBarSortButton.OnFilterClickListener,
    MNCMoreButton.OnMoreButtonClickListener {

    internal lateinit var conditionData: MNCSearchConditionData

    private lateinit var trackingParams: MNCTrackingParams
    private lateinit var property: MNCAppProperty

    private var fromBackStack = false

    internal var searchResult: MNCSearchResult? = null
        private set
    private var extraFilters: List<MNCSndFilter>? = null
    private var eventFilters: List<MNCUiFilter>? = null

    internal var searchPerformListener: IMNCSearchPerformListener? = null
    private var searchExtListener: IMNCSearchExtListener? = null

    internal lateinit var adapter: ProductListAdapter

    internal var filterBar: FilterBar by autoCleared()

    internal lateinit var layoutManager: SrpGridLayoutManager

    private var attributeSelectorBarScrollListener: RecyclerView.OnScrollListener? = null

    private var backToTopButtonOnClickListener: View.OnClickListener? = null

    private var searchItemDecorator: IMNCSearchItemDecorator? = null

    private var fixedWording: MNCFixedWording? = null

    private var customCategoryOrderLoader: MNCCustomCategoryOrderLoader? = null

    private val scrollToTopBehavior = SrpScrollToTopBehavior(this)
    private val featureCueBehavior = SrpFeatureCueBehavior(this)

    var tracker: IMNCSrpTracker = SrpCompositeTracker()
    private var similarProductsTracker: IMNCSimilarPanelTracker? = null
    private var productCompareTracker: IMNCProductCompareTracker? = null
    private var similarProductListDialog: MNCSimilarProductsFragment? = null

    /** query count type for log */
    internal var queryCountTypeForLog: MNCQueryCountType = MNCQueryCountType.None
    internal val cpBackfillProductData = mutableMapOf<String, MNCSearchResult>()
    internal var merchantBackfillData: MNCSearchResult? = null

    private lateinit var dialogBox: DialogBox
    private var enableTelemetry: Boolean = false
    val displayMode: MNCDisplayMode get() = adapter.getDisplayMode()
    internal val isFromBackStack: Boolean get() = fromBackStack

    /**
     * setupDefaultFilter must run first so the bar is built from the condition's default filters.
     */
    private fun updateFilterBar() {
        setupDefaultFilter()
        filterBar.setData(
            conditionData,
            this.searchResult,
            MNCUiFilterSet.createDefaultFilterSet(conditionData),
            this.eventFilters,
            this.extraFilters,
            getTrackingParams()
        )
        featureCueBehavior.setup(filterBar, emptyView, conditionData)
    }

    fun addProductCompareTracker(tracker: IMNCProductCompareTracker) {
        this.productCompareTracker = tracker
    }

    fun addSimilarProductsTracker(tracker: IMNCSimilarPanelTracker) {
        this.similarProductsTracker = tracker
    }

    fun addTracker(tracker: IMNCSrpTracker) {
        (this.tracker as? SrpCompositeTracker)?.add(tracker)
    }

    fun enableStickyBars(showFilterBar: Boolean) {
        // The offset is zero when the filter bar is hidden, so the attribute bar then sits at the
        // top and the content starts one bar height down.
        var filterBarOffset =
            if (showFilterBar) resources.getDimensionPixelSize(R.dimen.ymnc_filterbar_height_v2) else 0

        // if showing AttributeSelector, adjust margin
        if (attributeSelectorBar.visibility == View.VISIBLE) {
            (attributeSelectorBar.layoutParams as CoordinatorLayout.LayoutParams).setMargins(
                0,
                filterBarOffset,
                0,
                0
            )
            // With the attribute bar showing, the content sits under both bars. For example, with
            // the filter bar shown and a bar height of 48px, the attribute bar is pushed down 48px
            // and the list and empty view by 96px.
            filterBarOffset += resources.getDimensionPixelSize(R.dimen.ymnc_filterbar_height_v2)
        }

        (binding.ymncSrpSwiperefresh.layoutParams as CoordinatorLayout.LayoutParams)
            .setMargins(0, filterBarOffset, 0, 0)

        (emptyView.layoutParams as CoordinatorLayout.LayoutParams).setMargins(
            0,
            filterBarOffset,
            0,
            0
        )
        filterBar.isVisible = showFilterBar
        filterBar.setShowDisplaySwitcher(conditionData.uiSpec.isShowDisplaySwitcher)
    }

    /**
     * Before onCreate has run, the condition is read straight from the arguments, so callers can
     * ask for the title or tracking params early; it throws if the argument is absent.
     */
    val searchCondition: MNCSearchConditionData
        get() = if (this::conditionData.isInitialized)
            conditionData
        else
            requireNotNull(arguments?.getParcelable<MNCSearchConditionData>("arg_search_conditions"))

    val title: String?
        get() {
            val condition = searchCondition
            // A campaign search shows its keyword, or the generic campaign header when the keyword
            // is null or empty; a search that is neither in a category, cluster, store nor seller
            // gets an empty title.
            return if (condition.campaign != null) {
                condition.keyword.takeIf { !it.isNullOrEmpty() }
                    ?: string(R.string.ymnc_campaign_srp_header)
            } else if (condition.isInCategoryOrCluster) {
                condition.categoryOrClusterName
            } else if (condition.isInStoreOrSeller) {
                condition.sellerName
            } else {
                ""
            }
        }

    // Before onCreate has set them, the params are built from the current search condition
    fun getTrackingParams(): MNCTrackingParams =
        if (this::trackingParams.isInitialized) trackingParams else createTrackingParams(searchCondition)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (this.conditionData.uiSpec.isShowSmartCollection) {
            MNCSmartCollectionDataManager.prefetch()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The scroll-to-top receiver is registered on attach and removed in onDetach, so it only
        // hears broadcasts while the fragment is attached.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                scrollToTopBehavior,
                IntentFilter("action_request_scroll_to_top")
            )
    }

    fun onBackPressed() =
        BackEventDispatcher.onBackPressed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fromBackStack = false
        val args = arguments
        args?.let {
            // A fragment created with arguments must carry the search condition, or creation fails
            // fast with this message. With no arguments, conditionData stays uninitialized and the
            // later uiSpec reads throw.
            val conditionData = checkNotNull(
                it.getParcelable<MNCSearchConditionData>(
                    "arg_search_conditions"
                )
            ) { "searchConditionData is missing" }
            this.conditionData = conditionData
            trackingParams = createTrackingParams(conditionData)
        }
        property = MonocleEnvironment.getAppProperty()

        // The composite tracker gets the default tracker added here; a tracker replaced from
        // outside gets no default, and in-fragment logging and telemetry are turned off.
        if (tracker is SrpCompositeTracker) {
            (tracker as SrpCompositeTracker).add(MNCSrpDefaultTracker(this))
        } else {
            conditionData.uiSpec.shouldLogI13n = false
            enableTelemetry = false
        }

        property.conditionDecorator.decorateUiSpec(conditionData)

        // A wording marked show-only-once is kept in this fragment but cleared from the shared
        // condition, so a later screen built from the same condition does not show it again.
        fixedWording = conditionData.uiSpec.fixedWording?.let {
            if (it.showOnlyOnce) {
                conditionData.uiSpec.fixedWording = null
            }
            it
        }

        // The query count type is logged only for searches that did not come from a category
        // narrow-down or an NDD group; otherwise it stays None.
        if (conditionData.srpEntry != MNCSearchConditionData.SrpEntry.CategoryNarrowDown &&
            conditionData.srpEntry != MNCSearchConditionData.SrpEntry.CategoryNarrowDownFromDialog &&
            conditionData.nddGroupId.isNullOrEmpty()
        ) {
            queryCountTypeForLog = getTrackingParams().queryCountType ?: MNCQueryCountType.None
        }
    }

    /**
     * The feature-cue behaviour listens to the enter and exit transitions, whether the platform
     * builds an Animation or an Animator.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return super.onCreateAnimation(transit, enter, nextAnim)?.apply {
            setAnimationListener(featureCueBehavior.onFragmentAnimationListener)
        }
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        return super.onCreateAnimator(transit, enter, nextAnim)?.apply {
            addListener(featureCueBehavior.onFragmentAnimatorListener)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ymnc_fragment_search, container, false)
    }

    /**
     * Listeners and cached backfill results live as long as the fragment, not its view, so they
     * are dropped only here.
     */
    override fun onDestroy() {
        searchPerformListener = null
        searchExtListener = null
        searchItemDecorator = null
        customCategoryOrderLoader = null
        attributeSelectorBarScrollListener = null
        cpBackfillProductData.clear()
        super.onDestroy()
    }

    /**
     * Hints, dialogs, running tasks and the adapter are tied to the view, so they are released
     * here before the view goes away.
     */
    override fun onDestroyView() {
        MNCFeatureHintManager.removeAll()
        if (dialogBox.isShowing) dialogBox.dismiss()
        // dismissAllowingStateLoss avoids a crash if the view is torn down after state has been
        // saved.
        if(similarProductListDialog?.isVisible == true) {
            similarProductListDialog?.dismissAllowingStateLoss()
        }
        cancelAllTask()
        adapter.destroy()
        backToTopButtonOnClickListener = null

        super.onDestroyView()
    }

    override fun onDetach() {
        // The application context is used because the fragment's own context may no longer be
        // reachable during detach.
        LocalBroadcastManager.getInstance(ContextRegistry.applicationContext)
            .unregisterReceiver(scrollToTopBehavior)
        super.onDetach()
    }

    override fun onFilterClicked(view: View, filterTitle: String) {
        // The display-mode button switches the layout; other filter buttons are only logged, and
        // only when they have a non-empty title.
        if (view.id == R.id.ymnc_filter_bar_display_mode) {
            toggleDisplayMode()
        } else {
            val title = filterTitle.takeIf { it.isNotEmpty() }
            title?.let {
                tracker.logFilterClicked(conditionData, it)
            }
        }
    }

    override fun onFiltersConfirmed(filterType: MNCFilterType, filterSet: IMNCUiFilterSet) {
        // The confirmed set is copied into the existing condition object rather than replacing it,
        // so holders of conditionData see the new filters.
        conditionData.filterSet.copyFrom(filterSet as MNCUiFilterSet)
        filterBar.setData(
            conditionData,
            searchResult,
            MNCUiFilterSet.createDefaultFilterSet(conditionData),
            eventFilters,
            extraFilters,
            getTrackingParams()
        )

        // The reload notice and refresh come after the filter bar update, and the listener is told
        // of the new condition after the refresh starts.
        searchExtListener?.onDataReload(conditionData, "filter_changed")
        handleRefresh(false)
        searchPerformListener?.notifySearchConditionChanged(conditionData)
        // After the user changes filters, the search is no longer counted as the original query
        // type.
        queryCountTypeForLog = MNCQueryCountType.None
        // Sort and event changes are not logged as filter confirmations; every other filter type
        // is.
        when (filterType) {
            MNCFilterType.Sort -> Unit
            MNCFilterType.Event -> Unit
            else -> tracker.logFiltersConfirmed(conditionData, filterType, filterSet)
        }
    }

    /**
     * Every view inflated by this fragment uses the Monocle style, with the theme forced by the ui
     * spec if one is set.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        var layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        val contextThemeWrapper = withMonocleStyle(
            requireContext(),
            conditionData.uiSpec.forceThemeId
        )
        layoutInflater = layoutInflater.cloneInContext(contextThemeWrapper)
        return layoutInflater
    }

    override fun onMoreButtonClicked(product: MNCProduct, action: MNCMoreButtonAction) {
        // Notify goes to the configured delegate when there is one, else falls back to the product
        // item page.
        if (action === MNCMoreButtonAction.Notify) {
            val delegate = MonocleEnvironment.getConfig().getMoreButtonDelegate()
            if (delegate != null) {
                delegate.notifyReplenish(product)
            } else {
                searchPerformListener?.showProductItemPage(product)
            }
        } else if (action === MNCMoreButtonAction.Similar) {
            openSimilarProductListDialog(product, false)
        }
        // The click is logged for every action, including ones that trigger nothing above.
        tracker.logMoreButtonClicked(conditionData, product, action)
    }
}
