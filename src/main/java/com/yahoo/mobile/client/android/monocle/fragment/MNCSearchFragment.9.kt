package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.integer
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.network.DefaultSrpDataSource
import com.yahoo.mobile.client.android.monocle.network.MNCCustomCategoryOrderLoader
import com.yahoo.mobile.client.android.monocle.network.MNCCustomCategoryOrderSrpDataSource
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.network.P13nSrpDataSource
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.view.DialogBox
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCEmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCIntentDdPresenter
import java.util.HashMap
import kotlinx.coroutines.delay

// This file is one excerpt of MNCSearchFragment. It covers the resume, stop and view-creation
// callbacks, the refresh and scroll actions, the setters for search conditions, display mode,
// listeners and presenters, the category and filter dialogs, the companion factory, and the
// search-perform listener interface. Members used here that live in other excerpts:
//   private val binding: YmncFragmentSearchBinding
//   private var emptyView: ComposeView
//   private var recyclerView: RecyclerView
//   private var overlayLoadingView: MNCLoadingView
//   private val viewModel: SearchViewModel
//   internal var filterBar: FilterBar  (delegated to an AutoClearedValue)
//   private var tracker: IMNCSrpTracker
//   private val scrollToTopBehavior: SrpScrollToTopBehavior
//   private val onCategoryConfirmed  (listener passed to MNCCategoryDialogFragment)
//   private fun handleRefresh(byUserSwipe: Boolean)
//   private fun logScreenView(result: MNCSearchResult?)
//   private fun setupAttributeSelectorBar()
//   private fun setupBackToTopButton()
//   private fun setupFloatingPagination()
//   private fun setupFilterBar()
//   private fun setupLayoutManager()
//   private fun setupLoadingView()
//   private fun setupRecyclerViewAndAdapter()
//   private fun setupSwipeRefreshLayout()
class MNCSearchFragment : Fragment(), IMNCOnFilterConfirmListener,
    FilterBarSortButton.OnFilterClickListener, MNCMoreButton.OnMoreButtonClickListener {

    // Interface for Listener on search being performed
    interface IMNCSearchPerformListener {
        /**
         * Called when the user needs to edit the search keyword.
         * */
        fun editSearchKeyword()

        /**
         * Called to open a search page for the given condition.
         * */
        fun showSearchPage(condition: MNCSearchConditionData)

        /**
         * Called to open the price comparison page for a partner's item.
         * */
        fun showPriceComparePage(condition: MNCPartnerSearchConditionData)

        /**
         * Called when user needs to navigate to another destination described by [args].
         * */
        fun showOtherPage(args: Bundle): HashMap<String, Any>?

        /**
         * Called when user clicked a product item to view detail.
         * @param product the product item
         * @return data about the opened page, or null
         */
        fun showProductItemPage(product: MNCProduct): HashMap<String, Any>?

        fun onAddToCartClicked(product: MNCProduct)

        /**
         * Called when the clicked product item is cross-property (To and From is different)
         * @param product the clicked product
         */
        fun onInterceptCrossPropertyItemClicked(product: MNCProduct): Boolean

        /**
         * Called when the product category list is cross-property
         * @param conditionData the search condition of the clicked list
         * @param property the destination property
         * @return true: handled the click event. false: the event will continue to be handled by default
         */
        fun onInterceptCrossPropertyMoreClicked(
            conditionData: MNCSearchConditionData,
            property: MNCAppProperty
        ): Boolean


        /**
         * Called if merchant needs to verify user's age before they shop
         * */
        fun showAgeVerificationPage(condition: MNCSearchConditionData)

        /**
         * Called if customer wants to open a url
         * @return true: the url open event is intercepted, false: the url is opened by default
         * */
        fun showWebPage(url: String): Boolean

        /**
         * Called when the search conditions change, e.g. keyword, category, filter, sort
         * */
        fun notifySearchConditionChanged(condition: MNCSearchConditionData)

        companion object {
            // Values stored under KEY_DESTINATION_TYPE.
            const val DESTINATION_TYPE_BROWSER = 1
            const val DESTINATION_TYPE_NONE = 2
            const val KEY_DESTINATION_TYPE = "destinationType"

            const val KEY_OTHER_PAGE_DATA = "other_page_data"
            const val KEY_OTHER_PAGE_TYPE = "other_page_type"
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(conditionData: MNCSearchConditionData): MNCSearchFragment {
            val args = Bundle()
            // The condition is passed through the arguments Bundle so it survives fragment
            // recreation.
            args.putParcelable("arg_search_conditions", conditionData)
            val fragment = MNCSearchFragment()
            fragment.arguments = args
            // Opts in to options-menu callbacks for this fragment.
            fragment.setHasOptionsMenu(true)
            return fragment
        }
    }

    /**
     * Cross-property backfill results keyed by string. A non-empty map makes onResume log an empty
     * view.
     */
    private val cpBackfillProductData: MutableMap<String, MNCSearchResult> = HashMap()

    internal var searchPerformListener: IMNCSearchPerformListener? = null

    internal lateinit var conditionData: MNCSearchConditionData
    /**
     * Set in onStop; false until the fragment has been stopped once.
     */
    private var fromBackStack: Boolean = false
    /**
     * If set before onViewCreated, it replaces the source that would otherwise be chosen there.
     */
    private var dataSource: MNCSrpDataSource? = null
    private var customCategoryDialogBehavior: MNCCategoryDialogFragment.MNCCustomBehaviorHandler? = null
    private var customEmptyViewPresenter: IMNCEmptyViewPresenter? = null
    private var customIntentDdPresenter: IMNCIntentDdPresenter? = null
    private var customCategoryOrderLoader: MNCCustomCategoryOrderLoader? = null
    private var searchItemDecorator: IMNCSearchItemDecorator? = null
    private var searchExtListener: IMNCSearchExtListener? = null
    private var promoButtonDelegate: IMNCPromoButtonDelegate? = null
    private var screenViewLogged = false
    private var similarProductListDialog: MNCSimilarProductsFragment? = null
    private lateinit var property: MNCAppProperty
    private lateinit var trackingParams: MNCTrackingParams
    private var enableTelemetry: Boolean = false
    private var sndFilterMatchingRule: ((MNCSndFilter) -> Boolean)? = null
    private lateinit var dialogBox: DialogBox

    internal var merchantBackfillData: MNCSearchResult? = null

    internal lateinit var adapter: ProductListAdapter
    internal lateinit var layoutManager: SrpGridLayoutManager

    /** One time tracking fields  */
    internal var queryCountTypeForLog = MNCQueryCountType.None

    override fun onResume() {
        super.onResume()

        // Only a return from the back stack re-logs here. On the first resume the screen view is
        // logged elsewhere, so returning early avoids a duplicate log.
        if (!fromBackStack) {
            return
        }

        val isShowingSimilarProducts = (similarProductListDialog?.isVisible == true)

        // A pending cross-property backfill counts as a no-result page even when the empty view is
        // hidden. In that case the empty-view event is logged instead of a screen view.
        if (!cpBackfillProductData.isEmpty() || emptyView.visibility == View.VISIBLE) {
            tracker.logEmptyView(conditionData)
            queryCountTypeForLog = MNCQueryCountType.NoResult
        } else if (emptyView.visibility == View.GONE && !isShowingSimilarProducts) {
            logScreenView(null)
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // Waits one platform medium animation duration before showing the smart display, so it
            // appears after the resume transition settles. Because this runs in launchWhenResumed
            // on the view lifecycle scope, the wait suspends while paused and is cancelled if the
            // view is destroyed.
            delay(integer(android.R.integer.config_mediumAnimTime).toLong())
            adapter.showSmartDisplay()
        }
    }

    override fun onStop() {
        // Marks that the next onResume is a return to this fragment. Clearing screenViewLogged
        // lets the screen view be logged again after that return.
        fromBackStack = true
        screenViewLogged = false

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // we only track search query type during first search.
        if (savedInstanceState != null) {
            queryCountTypeForLog = MNCQueryCountType.None
        }

        /* ********** setup self ********** */
        val loader = customCategoryOrderLoader
        // The data source is built only once per fragment instance unless set by setDataSource. A
        // custom category order loader takes priority, but only for in-store or seller searches;
        // otherwise the config flag picks personalized or default search.
        if (dataSource == null) {
            dataSource = if (loader != null && conditionData.isInStoreOrSeller) {
                // pass the custom category order loader to the data source
                MNCCustomCategoryOrderSrpDataSource(property, loader, viewLifecycleOwner)
            } else if (MNCConfigManager.isEnableP13nSearch) {
                P13nSrpDataSource(viewModel.viewModelScope, property)
            } else {
                DefaultSrpDataSource(viewModel.viewModelScope, property)
            }
        } else {
            // A custom-order source holds the old viewLifecycleOwner, so it is rebuilt to bind to
            // the current view lifecycle. The other sources use viewModelScope and survive view
            // recreation.
            if (dataSource is MNCCustomCategoryOrderSrpDataSource && loader != null) {
                dataSource = MNCCustomCategoryOrderSrpDataSource(property, loader, viewLifecycleOwner)
            }
            // the data source already exists: turn off i13n logging, telemetry and backfill
            conditionData.uiSpec.shouldLogI13n = false
            enableTelemetry = false
            conditionData.backfill = 0
        }

        dialogBox = DialogBox(requireThemedContext())

        /* ****************** setup views, from outer to inner ****************** */
        overlayLoadingView = binding.ymncSrpOverlayLoadingView
        // These view fields must be assigned before the setup calls below, which read them.
        emptyView = binding.ymncSrpEmptyview
        recyclerView = binding.ymncSrpList
        // Setup runs from outer views to inner ones. The filter bar and the adapter exist before
        // the back-to-top button and pagination, which attach to the recycler view.
        setupLoadingView()
        setupFilterBar()
        setupAttributeSelectorBar()
        setupRecyclerViewAndAdapter()
        setupBackToTopButton()
        setupSwipeRefreshLayout()
        setupFloatingPagination()

        /* ****************** observe data, from outer to inner ****************** */
        viewModel.updatedSeller.observe(viewLifecycleOwner) {
            // Rebinding is skipped on a null or empty seller update.
            if (!it.isNullOrEmpty()) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Provide ability to reload search data with a given condition and reload keyword
     */
    fun refreshForConditionChanged() {
        // Listeners are told of the reload before the refresh starts. The search-perform listener
        // is told of the new condition after it starts.
        searchExtListener?.onDataReload(conditionData, "app_update_condition")
        handleRefresh(byUserSwipe = false)
        searchPerformListener?.notifySearchConditionChanged(conditionData)
    }

    fun scrollToTop() {
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            scrollToTopBehavior.scrollToTop()
        }
    }

    fun setCustomBehaviorHandler(listener: MNCCategoryDialogFragment.MNCCustomBehaviorHandler) {
        customCategoryDialogBehavior = listener
    }

    fun setCustomCategoryOrderLoader(customCategoryOrderLoader: MNCCustomCategoryOrderLoader?) {
        this.customCategoryOrderLoader = customCategoryOrderLoader
    }

    fun setDataSource(source: MNCSrpDataSource) {
        this.dataSource = source
    }

    fun setDisplayMode(newDisplayMode: MNCDisplayMode?, isUserUpdate: Boolean) {
        if (newDisplayMode == null) return

        // A display mode chosen by the user is not overwritten by a non-user update. A non-user
        // update is applied only while no user choice is recorded.
        if (isUserUpdate || conditionData.uiSpec.isDisplayModeSetFromUser == false) {
            conditionData.uiSpec.setDisplayMode(newDisplayMode, isUserUpdate)
        }
        if (newDisplayMode != adapter.displayMode) {
            adapter.setDisplayMode(newDisplayMode)
            // The first visible position is captured before the layout manager is replaced. For
            // example, if item 12 is at the top in grid mode, the list reopens at item 12 in list
            // mode.
            val lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // Reset layout manager, & floating button/page number pagination to adjust to new display mode.
            setupLayoutManager()
            setupFloatingPagination()
            setupBackToTopButton()
            // Reassigning the adapter makes the recycler view relayout with the new layout manager
            // and view types.
            recyclerView.adapter = adapter
            layoutManager.scrollToPosition(lastVisibleItemPosition)
        }
        // The button state is updated even when the mode is unchanged, so it always matches the
        // requested mode.
        filterBar.updateDisplayModeButton(newDisplayMode == MNCDisplayMode.List)
    }

    fun setEmptyViewPresenter(emptyViewPresenter: IMNCEmptyViewPresenter?) {
        customEmptyViewPresenter = emptyViewPresenter
    }

    fun setIntentDdPresenter(intentDdPresenter: IMNCIntentDdPresenter?) {
        customIntentDdPresenter = intentDdPresenter
        // The presenter may be set before the view exists. It is stored here and forwarded to the
        // adapter only once the adapter is initialized.
        if (this::adapter.isInitialized) {
            adapter.setCustomIntentDdPresenter(intentDdPresenter)
        }
    }

    fun setPromoButtonDelegate(delegate: IMNCPromoButtonDelegate?) {
        promoButtonDelegate = delegate
    }

    fun setSearchExtListener(searchExtListener: IMNCSearchExtListener?) {
        this.searchExtListener = searchExtListener
    }

    fun setSearchItemDecorator(searchItemDecorator: IMNCSearchItemDecorator?) {
        this.searchItemDecorator = searchItemDecorator
        // The decorator may be set before the view exists. It is stored here and forwarded only
        // once the adapter is initialized.
        if (this::adapter.isInitialized) {
            adapter.setSearchItemDecorator(searchItemDecorator)
        }
    }

    fun setSearchPerformListener(searchPerformListener: IMNCSearchPerformListener?) {
        this.searchPerformListener = searchPerformListener
    }

    fun setSndFilterMatchingRule(sndFilterMatchingRule: ((MNCSndFilter) -> Boolean)?) {
        this.sndFilterMatchingRule = sndFilterMatchingRule
    }

    fun setTracker(tracker: IMNCSrpTracker) {
        this.tracker = tracker
    }

    fun showCategoryDialog() {
        // adapter and trackingParams must already be initialized, so this requires the view to
        // have been created.
        val dialogFragment = MNCCategoryDialogFragment.newInstance(conditionData, adapter.searchResult, trackingParams)
        dialogFragment.setOnCategoryConfirmListener(onCategoryConfirmed)
        customCategoryDialogBehavior?.let {
            dialogFragment.setCustomBehaviorHandler(it)
        }
        // Showing a dialog after state is saved would throw. In that case the request is dropped
        // silently.
        if (childFragmentManager.isStateSaved) {
            return
        }
        dialogFragment.show(childFragmentManager, "MNCCategoryDialogFragment")
    }

    fun showFilterDialog() {
        filterBar.showFilterDialog(null, false)
    }

    fun toggleDisplayMode() {
        searchExtListener?.onDataReload(conditionData, "display_mode_changed")
        // The mode flips between List and Grid; any mode other than List becomes List.
        val displayMode = if (adapter.displayMode == MNCDisplayMode.List) {
            MNCDisplayMode.Grid
        } else {
            MNCDisplayMode.List
        }
        setDisplayMode(displayMode, true)
        // The choice is saved as the user's preferred mode, and isUserUpdate = true marks it as
        // set by the user.
        PreferenceUtils.setUserDisplayMode(displayMode)
        tracker.logDisplayModeChanged(conditionData, displayMode)
    }
}
