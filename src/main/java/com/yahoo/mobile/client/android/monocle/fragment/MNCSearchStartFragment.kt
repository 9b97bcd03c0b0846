/*
 * Hosts the Compose search-start screen inside a fragment. onCreate reads the required search
 * conditions from the arguments and builds the view model and tracker. onCreateView then passes
 * the view model and the fragment's click handlers to SearchStartScreen. Those handlers update the
 * view model, forward navigation to an optional IMNCSearchPerformListener and log tracking events.
 * Two flags shared by the lifecycle callbacks log the screen view once on first view creation and
 * again on each resume after a stop.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.ui.SearchStartScreen
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchHistorySuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSearchStartTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetType
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.SearchStartDefaultTracker
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.viewmodel.SearchStartViewModel

class MNCSearchStartFragment : Fragment() {
    private lateinit var conditionData: MNCSearchConditionData
    internal lateinit var viewModel: SearchStartViewModel
    private lateinit var tracker: IMNCSearchStartTracker
    private lateinit var trackingParams: MNCTrackingParams

    /**
     * Becomes true only in onStop, so onResume skips logging on the first display, which
     * onViewCreated already logs.
     */
    private var isFromBackStack = false
    /**
     * Guards logScreen against double logging; onStop clears it so the next resume logs again.
     */
    private var isScreenLogged = false

    private var searchPerformListener: IMNCSearchPerformListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment has no arguments, and checkNotNull throws
        // IllegalStateException if the bundle lacks the conditions, as happens when the fragment
        // is not built through newInstance.
        conditionData = checkNotNull(
            BundleCompat.getParcelable(requireArguments(), ARG_SEARCH_CONDITIONS, MNCSearchConditionData::class.java)
        ) {
            "searchConditionData is missing"
        }
        // The factory's create is called directly rather than through a ViewModelProvider, so a
        // new view model is made every time onCreate runs.
        viewModel = SearchStartViewModel.Factory(MonocleEnvironment.appProperty, conditionData)
            .create(SearchStartViewModel::class.java)
        trackingParams = createTrackingParams()
        tracker = SearchStartDefaultTracker(trackingParams)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val context = requireThemedContext()
        val composeView = ComposeView(context)
        // Ties disposal of the composition to the fragment view's lifecycle, so it is rebuilt with
        // each new view.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        composeView.setContent {
            MNCTheme {
                SearchStartScreen(
                    viewModel,
                    this::onClearHistoryClicked,
                    this::onSuggestionItemClicked,
                    this::onProductClicked,
                    this::onRefreshYouMayLikeClicked,
                    this::onScreenFocused
                )
            }
        }
        return composeView
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Relies on conditionData already being set in onCreate; the cloned inflater carries a
        // context styled with the forced theme id from the conditions.
        return inflater.cloneInContext(requireContext().withMonocleStyle(conditionData.uiSpec.forceThemeId))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the screen's data is reloaded when the user returns to it.
        viewModel.loadData()
        if (isFromBackStack) {
            logScreen()
        }
    }

    override fun onStop() {
        isFromBackStack = true
        isScreenLogged = false
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logScreen()
    }

    fun setSearchPerformListener(listener: IMNCSearchPerformListener?) {
        searchPerformListener = listener
    }

    /**
     * Only History, Promotion and Personal items are logged; clicks on any other type send no
     * event.
     */
    private fun logItemClicked(item: MNCSuggestionItemData) {
        when (item.type) {
            MNCSuggestionType.History -> tracker.logHistoryItemClicked(conditionData, item)
            MNCSuggestionType.Promotion -> tracker.logPromotionItemClicked(conditionData, item)
            MNCSuggestionType.Personal -> tracker.logPersonalItemClicked(conditionData, item)
            else -> Unit // do nothing
        }
    }

    private fun logScreen() {
        // For example, create, view and resume log once; stop, then resume logs a second time.
        if (isScreenLogged) {
            // SearchViewDisplayed is logged once until the fragment is stopped
            return
        }

        isScreenLogged = true

        TrackEventName.SearchViewDisplayed.createScreenView(MNCSpaceId.SearchStart, conditionData)
            .withScreenName().withSpaceId()
            .withBucket()
            .withTargetType(MNCTrackTargetType.BeforeSearch).send()
    }

    internal fun onClearHistoryClicked() {
        viewModel.clearSearchHistory()
        tracker.logHistoryClearButtonClicked(conditionData)
    }

    internal fun onProductClicked(product: MNCProduct) {
        searchPerformListener?.showProductItemPage(product)
        tracker.logHistoryProductClicked(conditionData, product)
    }

    internal fun onRefreshYouMayLikeClicked() {
        viewModel.refreshYouMayLikeItems()
        tracker.logPersonalRefreshButtonClicked(conditionData)
    }

    internal fun onScreenFocused() {
        searchPerformListener?.resetSearchInput()
    }

    internal fun onSuggestionItemClicked(item: MNCSuggestionItemData) {
        when (item.type) {
            MNCSuggestionType.History,
            MNCSuggestionType.Personal -> {
                // History and Personal texts are saved to search history before navigating;
                // Promotion items are not.
                MNCSearchHistorySuggestionDataManager.getInstance().addSearchHistory(item.displayPrimaryText)
            }
            else -> {
            }
        }

        val itemObj = item.actionData
        // The type of actionData picks the destination. A search condition opens the search page,
        // and a String opens a promotion page only for Promotion items. Anything else navigates
        // nowhere, but the click is still logged.
        if (itemObj is MNCSearchConditionData) {
            itemObj.filterSet.apply {
                if (itemObj.isInCategoryOrCluster()) {
                    // This changes the filterSet of the item's own actionData object in place
                    // before it is handed to the listener.
                    attributes = emptyList() // clean UI filters for Category/Cluster search conditions
                }
            }
            searchPerformListener?.showSearchPage(itemObj)
        } else if (itemObj is String && item.type == MNCSuggestionType.Promotion) {
            searchPerformListener?.showPromotionPage(itemObj)
        }
        logItemClicked(item)
    }

    private fun createTrackingParams(): MNCTrackingParams {
        return MNCTrackingParams.buildTrackingParams {
            setEventPrefix(TrackEventPrefix.SearchView)
            setSpaceId(MNCSpaceId.SearchStart)
        }
    }

    /**
     * Implemented by the host to perform navigation. Every call uses a safe call, so with no
     * listener set the actions are skipped while tracking still runs.
     */
    interface IMNCSearchPerformListener {
        fun showSearchPage(condition: MNCSearchConditionData)
        fun showPromotionPage(url: String)
        fun showProductItemPage(product: MNCProduct)
        fun resetSearchInput()
    } // end of interface IMNCSearchPerformListener

    companion object {
        private const val ARG_SEARCH_CONDITIONS = "arg_search_conditions"

        /**
         * Stores the conditions under the key that onCreate requires, and is the supported way to
         * build this fragment.
         */
        fun newInstance(conditionData: MNCSearchConditionData): MNCSearchStartFragment {
            return MNCSearchStartFragment().apply {
                arguments = bundleOf(
                    ARG_SEARCH_CONDITIONS to conditionData
                )
            }
        }
    } // end of companion object
} // end of class MNCSearchStartFragment
