/*
 * Runs one search results page as a Fragment: it reads a search condition from its arguments,
 * loads the first page through an MNCSrpDataSource, and pages in more results 20 at a time as the
 * list nears its end. A first page with no results can start advanced backfill requests, and
 * errors or empty results replace the list with a configurable empty view. The live condition
 * object is the shared state: filter confirmations, empty-view actions and backfill handling
 * change it in place, then handleRefresh reloads it, while navigation handlers clone it before
 * giving it to the host. Clicks on list rows reach the listener fields through the adapter's event
 * hub, and each handler navigates through IMNCSearchPerformListener and logs through the tracker.
 * The adapter outlives the view, so onViewCreated either starts a first load or rebuilds the
 * screen from the state kept on the fragment.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.animation.Animator
import android.content.Context
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.yahoo.mobile.client.android.monocle.viewmodel.SearchViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.integer
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.AutoClearedValue
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.CampaignDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpHeaderViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpProductMoreViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpProductViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpProductsByPropertyViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.FeaturedProductViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.GiftWithPurchaseDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCCouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCIntentDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCPromotionDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCRelatedStoreDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd1xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd2xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd3xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd4xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolderV2
import com.yahoo.mobile.client.android.monocle.adapter.holder.ProductCompareDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.QuestionnaireViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SellerBackGlobalViewHolder
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentSearchBinding
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintManager
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.fragment.utils.MNCSmartCollectionDataManager
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCBackfillStatus
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.model.MNCToastType
import com.yahoo.mobile.client.android.monocle.model.parentCategory
import com.yahoo.mobile.client.android.monocle.model.getSpanCount
import com.yahoo.mobile.client.android.monocle.network.DefaultSrpDataSource
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCustomCategoryOrderLoader
import com.yahoo.mobile.client.android.monocle.network.MNCCustomCategoryOrderSrpDataSource
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.P13nSrpDataSource
import com.yahoo.mobile.client.android.monocle.network.listener.WeakResponseListener
import com.yahoo.mobile.client.android.monocle.network.listener.WeakSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.IMNCProductCompareTracker
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSimilarPanelTracker
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackEventUtils
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.SrpCompositeTracker
import com.yahoo.mobile.client.android.monocle.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCFixedWording
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData.SrpEntry
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterChangedExceptSortType
import com.yahoo.mobile.client.android.monocle.uimodel.qualifiedForFreeShipping
import com.yahoo.mobile.client.android.monocle.uimodel.setLimit
import com.yahoo.mobile.client.android.monocle.uimodel.setOffset
import com.yahoo.mobile.client.android.monocle.util.BackEventDispatcher
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.util.ViewUtils
import com.yahoo.mobile.client.android.monocle.view.AttributeDdItemViewHolder
import com.yahoo.mobile.client.android.monocle.view.AttributeSelectorBar
import com.yahoo.mobile.client.android.monocle.view.DialogBox
import com.yahoo.mobile.client.android.monocle.view.FilterBar
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.KeywordDdItemViewHolder
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate
import com.yahoo.mobile.client.android.monocle.view.listener.OnCategorySelectorSwipeListener
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCEmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.EmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCIntentDdPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresentSpec
import com.yahoo.mobile.client.android.monocle.view.utils.MNCSrpEmptyViewHelper
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.delay
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.view.View.GONE
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderLongClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.monocle.adapter.CpProductAdapter
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCKeywordDdViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCOtherPageType
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionType
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.createFilter
import com.yahoo.mobile.client.android.monocle.model.createPageData
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern
import com.yahoo.mobile.client.android.monocle.uimodel.addCustomFiltersForFilterDialog
import com.yahoo.mobile.client.android.monocle.util.MNCDeepLinkUtils
import com.yahoo.mobile.client.android.monocle.view.CategorySelectBar
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.view.MNCTrackButton
import com.yahoo.mobile.client.android.monocle.view.listener.SrpLazyRequestListener

/**
 * The fragment is its own filter-confirm listener (for the filter bar, attribute selector bar and
 * adapter), its own sort-button click listener and its own more-button listener, so those views
 * call straight back into onFiltersConfirmed, onFilterClicked and onMoreButtonClicked. The
 * condition data, adapter, data source and backfill results are kept on the fragment rather than
 * on the view, so a view recreated from the back stack can be rebuilt without a new request.
 */
@StabilityInferred(parameters = 0)
class MNCSearchFragment :
  Fragment(),
  IMNCOnFilterConfirmListener,
  FilterBarSortButton.OnFilterClickListener,
  MNCMoreButton.OnMoreButtonClickListener {

  /**
   * Holds the argument key and the factory that create the page, plus the one place that maps
   * adapter view-holder classes to this fragment's click listeners.
   */
  companion object {

    private const val ARG_SEARCH_CONDITIONS = "arg_search_conditions"
    private const val TAG = "MNCSearchFragment"
    private const val SHOW_BACK_TO_TOP_POSITION = 12

    @JvmStatic
    fun newInstance(conditionData: MNCSearchConditionData): MNCSearchFragment {
      // The condition travels as a Parcelable argument under ARG_SEARCH_CONDITIONS. onCreate and
      // searchCondition read it back under the same literal string, so the key and those reads
      // must change together.
      val bundle = Bundle()
      bundle.putParcelable(ARG_SEARCH_CONDITIONS, conditionData)
      val fragment = MNCSearchFragment()
      fragment.arguments = bundle
      // Turns on options-menu participation. A successful first page then calls
      // setMenuVisibility(true), and an error or empty result calls setMenuVisibility(false).
      fragment.setHasOptionsMenu(true)
      return fragment
    }


        private const val KEY_CONDITION_DATA = "CONDITION_DATA"

        // Wires the adapter's view holders to the fragment's click handlers.
        private fun setupRecyclerViewEventHub(
            fragment: MNCSearchFragment,
            eventHub: AdapterEventHub,
        ) {
            // Each call binds a view-holder class to one listener field of the fragment.
            // Registrations wrapped in childOf cover holders nested inside the named container, so
            // handlers such as onItemClicked look through event.containerHolders to find the
            // enclosing row.
            eventHub.run {
                setOnClickListener(childOf(MNCItemViewHolder::class.java), fragment.onItemClicked)
                // Plain product images and Cp product rows share the item handler. onItemClicked
                // sends a click whose outermost container is a CpProductsByPropertyViewHolder to
                // its Cp branch instead of opening the item page.
                setOnClickListener(MNCProductImageViewHolder::class.java, fragment.onItemClicked)
                setOnClickListener(CpProductViewHolder::class.java, fragment.onItemClicked)
                // Long clicks are registered only for item rows and product images.
                // onItemLongClicked returns true only when it opened the similar-products panel,
                // so every other long click is left unconsumed.
                setOnLongClickListener(
                    childOf(MNCItemViewHolder::class.java),
                    fragment.onItemLongClicked,
                )
                setOnLongClickListener(
                    MNCProductImageViewHolder::class.java,
                    fragment.onItemLongClicked,
                )
                // Event banners toggle an event filter on this page and reload it; they do not
                // navigate away.
                setOnClickListener(EventViewHolder::class.java, fragment.onEventBannerClicked)
                // The back-to-global row widens the current search by dropping the category or the
                // seller, then asks the host to show the result.
                setOnClickListener(
                    SellerBackGlobalViewHolder::class.java,
                    fragment.onBackToGlobalClicked,
                )
                setOnClickListener(
                    childOf(MNCIntentDdViewHolder::class.java),
                    fragment.onIntentDdClicked,
                )
                setOnClickListener(
                    KeywordDdItemViewHolder::class.java,
                    fragment.onKeywordDdItemClicked,
                )
                setOnClickListener(
                    AttributeDdItemViewHolder::class.java,
                    fragment.onAttributeDdItemClicked,
                )
                setOnClickListener(
                    MerchantDdViewHolder::class.java,
                    fragment.onMerchantDdClicked,
                )
                setOnClickListener(
                    MerchantDdViewHolderV2::class.java,
                    fragment.onMerchantDdClickedV2,
                )
                setOnClickListener(
                    MNCPromotionDdViewHolder::class.java,
                    fragment.onPromotionDdClicked,
                )
                setOnClickListener(
                    CampaignDdViewHolder::class.java,
                    fragment.onCampaignDdClicked,
                )
                setOnClickListener(
                    MNCCouponDdViewHolder::class.java,
                    fragment.onCouponDdClicked,
                )
                setOnClickListener(
                    EventDdViewHolder::class.java,
                    fragment.onEventDdClicked,
                )
                setOnClickListener(
                    MNCRelatedStoreDdViewHolder::class.java,
                    fragment.onRelatedStoreDdClicked,
                )
                setOnClickListener(
                    ProductCompareDdViewHolder::class.java,
                    fragment.onProductCompareDdClicked,
                )
                setOnClickListener(
                    GiftWithPurchaseDdViewHolder::class.java,
                    fragment.onGiftWithPurchaseDdClicked,
                )
                // All four smart-collection layouts share one handler. It builds the page data
                // from the id of the clicked view, so the click targets inside each layout decide
                // the destination.
                setOnClickListener(
                    MNCSmartCollectionDd1xViewHolder::class.java,
                    fragment.onSmartCollectionDdClicked,
                )
                setOnClickListener(
                    MNCSmartCollectionDd2xViewHolder::class.java,
                    fragment.onSmartCollectionDdClicked,
                )
                setOnClickListener(
                    MNCSmartCollectionDd3xViewHolder::class.java,
                    fragment.onSmartCollectionDdClicked,
                )
                setOnClickListener(
                    MNCSmartCollectionDd4xViewHolder::class.java,
                    fragment.onSmartCollectionDdClicked,
                )
                // The by-property section and its trailing more row both open the fuller result
                // for the product's property, either as an in-app search page or through a deep
                // link.
                setOnClickListener(
                    CpProductsByPropertyViewHolder::class.java,
                    fragment.onCpMoreButtonClicked,
                )
                setOnClickListener(
                    CpProductMoreViewHolder::class.java,
                    fragment.onCpMoreButtonClicked,
                )
                // One handler covers the whole questionnaire row and uses the view id to tell the
                // close control apart from the rest of the row.
                setOnClickListener(
                    QuestionnaireViewHolder::class.java,
                    fragment.onQuestionnaireClicked,
                )
                setOnClickListener(
                    FeaturedProductViewHolder::class.java,
                    fragment.onFeaturedProductClicked,
                )
                // Tapping the Cp header sends the user back to keyword editing.
                setOnClickListener(
                    CpHeaderViewHolder::class.java,
                    fragment.onCpHeaderClicked,
                )
            }
        }
  }

  /**
   * Scoped to this fragment, so it survives view recreation. Its viewModelScope backs the default
   * and P13n data sources, which ties their work to the ViewModel's lifetime rather than the
   * view's.
   */
  private val viewModel: SearchViewModel by viewModels()

  private lateinit var property: MNCAppProperty
  /**
   * The live search condition for this page. Filter confirmations, empty-view actions, backfill
   * handling and each request's limit, offset and spaceId all change it in place. Handlers that
   * open another page work on a clone() instead, so this page's state stays as it is.
   */
  lateinit var conditionData: MNCSearchConditionData

  /**
   * Saves the original MNCSearchConditionData.
   */
  private var originalConditionData: MNCSearchConditionData? = null
  /**
   * Number of products requested so far. First-page success sets it to 20, each load-more success
   * adds 20, and handleRefresh resets it to 0. With a total of 45, pages load at offsets 20 and
   * 40; after that, 60 is at least 45 and the end-of-list handling runs.
   */
  private var offset: Int = 0
  /**
   * Filled from the advanced backfill response entry keyed "merchant_backfill" and passed to
   * adapter.setBackfillData; isAdvancedBackfill also reads its sellers.
   */
  internal var merchantBackfillData: MNCSearchResult? = null

  /**
   * Per-property backfill results from the same response: every other entry that is an
   * MNCSearchResult. onCpMoreButtonClicked looks them up by appProperty.name. A non-empty map
   * marks the page as showing backfill, which setupRecyclerViewAndAdapter and onResume check after
   * a return from the back stack.
   */
  internal val cpBackfillProductData = mutableMapOf<String, MNCSearchResult>()

  // Data driving the search result
  private var searchResult: MNCSearchResult? = null
  /**
   * Filters built from the result's events that have isEventTagging set. They go to the filter bar
   * together with extraFilters.
   */
  private var eventFilters: List<MNCUiFilter>? = null
  private var relatedKeywords: List<String>? = null
  /**
   * Request ids returned by MonocleApiClient.getAdvancedBackfill; cancelBackFillTasks cancels each
   * one by its id.
   */
  private var backFillTaskIdList: List<UUID>? = null
  /**
   * Chosen in onViewCreated unless setDataSource assigned one first. Once set, it is kept for
   * later views; the one exception is a custom-category-order source, which is rebuilt with the
   * new view lifecycle owner.
   */
  private lateinit var dataSource: MNCSrpDataSource

  /**
   * True while a first-page, load-more or backfill request is outstanding. onLoadMoreTriggered
   * will not start another page while it is true, and functional-test builds expose it as a busy
   * resource.
   */
  private val isLoading = MutableLiveData(false)
  /**
   * Set in onStop and cleared in onCreate, so it is true when the fragment comes back after being
   * stopped. onResume and setupFloatingPagination restore tracking and pagination state only when
   * it is set.
   */
  private var fromBackStack: Boolean = false

  /**
   * Kept so that a view rebuilt after an error (adapter.totalCount == -1) can show the same error
   * view again. It stays -1 until a failure arrives.
   */
  private var errorStatusCode = -1
  private var errorMsg: String? = null
  /**
   * Guards logScreenView so the screen is logged once per load; handleRefresh and onStop reset it.
   */
  private var screenViewLogged = false

  /**
   * Holds the request from handleRefresh or onLoadMoreTriggered, whichever ran last, so that
   * cancelAllTask can cancel it.
   */
  private var currentSearchProductRequest: MNCCancellableRequest? = null
  /**
   * The one-item request started by displayGlobalSearchButton; it is cancelled together with the
   * other tasks.
   */
  private var currentGlobalButtonRequest: MNCCancellableRequest? = null

  /**
   * Set by the host. When it is present and the search is in a store or seller, onViewCreated
   * builds an MNCCustomCategoryOrderSrpDataSource around it.
   */
  private var customCategoryOrderLoader: MNCCustomCategoryOrderLoader? = null

  /**
   * Wording copied from uiSpec in onCreate. When it is marked showOnlyOnce, the copy in uiSpec is
   * cleared, so clones handed to other pages no longer carry it, while this page still passes it
   * to the adapter.
   */
  private var fixedWording: MNCFixedWording? = null

  /**
   * Kept so that onDestroyView can dismiss the panel and onResume can skip screen logging while it
   * is visible.
   */
  private var similarProductListDialog: MNCSimilarProductsFragment? = null

  /**
   * Passed to each category dialog that showCategoryDialog creates.
   */
  private var customCategoryDialogBehavior: MNCCategoryDialogFragment.MNCCustomBehaviorHandler? = null

  /**
   * Remembered so that updateAttributeSelectorBar can remove the previous listener before adding a
   * new one, instead of stacking listeners on every update.
   */
  private var attributeSelectorBarScrollListener: RecyclerView.OnScrollListener? = null
  /**
   * Created in setupBackToTopButton and released in onDestroyView.
   */
  private var backToTopButtonOnClickListener: View.OnClickListener? = null

  /**
   * Built from the condition in onCreate. If tracking params are needed before that,
   * getTrackingParams builds them from searchCondition.
   */
  internal lateinit var trackingParams: MNCTrackingParams
  /**
   * Created once in setupRecyclerViewAndAdapter and kept across view recreation. Whether it is
   * already initialised is how that method tells a first display from a return.
   */
  lateinit var adapter: ProductListAdapter
  /**
   * Replaced by setupLayoutManager on every display-mode change, so other code reads it through
   * this field rather than keeping its own reference.
   */
  lateinit var layoutManager: SrpGridLayoutManager

  /**
   * The decoration added most recently, so that a display-mode change can remove it before adding
   * one built for the new span count.
   */
  private var currentItemDecoration: RecyclerView.ItemDecoration? = null

  private var similarProductsTracker: IMNCSimilarPanelTracker? = null
  private var productCompareTracker: IMNCProductCompareTracker? = null
  private var promoButtonDelegate: IMNCPromoButtonDelegate? = null

  /**
   * Backed by the fragment's view. The response listeners check view == null before they touch it.
   */
  private val binding: YmncFragmentSearchBinding by viewBinding(YmncFragmentSearchBinding::bind)
  /**
   * These view fields are assigned during onViewCreated and read by the setup and update methods,
   * so each must be assigned before the setup calls that use it.
   */
  internal var filterBar by AutoClearedValue<FilterBar>(this)
  var attributeSelectorBar by AutoClearedValue<AttributeSelectorBar>(this)
  var overlayLoadingView by AutoClearedValue<MNCLoadingView>(this)
  var emptyView by AutoClearedValue<ComposeView>(this)
  var loadingView by AutoClearedValue<View>(this)
    /**
     * The cleanup block detaches the adapter from the outgoing RecyclerView, because the adapter
     * object outlives the view and would otherwise stay attached to a discarded list.
     */
    private var recyclerView: RecyclerView by autoCleared<RecyclerView> {
        it.adapter = null
    }
  /**
   * Created fresh in each onViewCreated. It shows the no-content message under the filter bar and
   * is dismissed on success, on refresh and when the view is destroyed.
   */
  private lateinit var dialogBox: DialogBox

  private var customIntentDdPresenter: IMNCIntentDdPresenter? = null
  /**
   * When set, it may replace the spec that displayEmptyViewForNoContent built, before the default
   * presenter shows it.
   */
  private var customEmptyViewPresenter: IMNCEmptyViewPresenter? = null
    private val emptyViewPresenter by lazy {
        EmptyViewPresenter()
    }

  /**
   * Supplies the span-size lookup and the item decoration for the current span count.
   */
  private val itemLayoutConfig = SrpItemLayoutConfig()
  /**
   * Registered as a local broadcast receiver in onAttach and unregistered in onDetach; it also
   * drives the back-to-top button and scrollToTop. It holds the fragment through a WeakReference.
   */
  private val scrollToTopBehavior = SrpScrollToTopBehavior(WeakReference(this))
  /**
   * Receives the fragment's transition animation callbacks and is set up with the filter bar and
   * empty view on each filter bar update.
   */
  private val featureCueBehavior = SrpFeatureCueBehavior(WeakReference(this))
  /**
   * Starts as a composite so that addTracker can add more trackers. setTracker replaces it, and if
   * the replacement is not a composite, onCreate turns i13n logging and telemetry off; setTracker
   * must therefore run before onCreate to have that effect.
   */
  private var tracker: IMNCSrpTracker = SrpCompositeTracker()
  /**
   * Gates the TelemetryTracker duration events around first-page and load-more requests.
   */
  private var enableTelemetry = false
  /**
   * The query count category used for logging. onCreate sets it from the tracking params for plain
   * entries, and empty views, errors, filter changes, pull-to-refresh and restored state overwrite
   * it with NoResult, Error or None.
   */
  internal lateinit var queryCountTypeForLog: MNCQueryCountType
  private var searchItemDecorator: IMNCSearchItemDecorator? = null
  private var searchExtListener: IMNCSearchExtListener? = null
  /**
   * Optional rule passed through to the attribute selector bar for matching its filters.
   */
  private var sndFilterMatchingRule: ((MNCSndFilter) -> Boolean)? = null
  /**
   * Set on first-page success when the result has snd filters and uiSpec allows extra filters;
   * passed to the filter bar.
   */
  private var extraFilters: List<MNCSndFilter>? = null
  /**
   * The host's navigation callbacks. Most handlers call it with ?., so a missing host turns
   * navigation into a no-op while logging still happens.
   */
  internal var searchPerformListener: IMNCSearchPerformListener? = null

  /**
   * Callbacks are held as single fields so the same instances are registered and later removed,
   * instead of allocating new objects on each binding.
   */
    /////////////////////////////////////////////////////////////
    // Listener (Response)
    /////////////////////////////////////////////////////////////

    private val onFirstPageLoaded = object : IMNCSrpDataLoadedListener {
        // Any result arriving after the view is destroyed is discarded, so views are never touched
        // once they are gone. A result arriving while the fragment is stopped is still shown.
        override fun onSuccess(result: MNCSearchResult?) {
            // the fragment is no longer in use
            // if the view is gone, we don't update it
            if (this@MNCSearchFragment.view == null) return

            if (enableTelemetry) {
                // Stop track event "search_page_first_load"
                TelemetryTracker.stopDurationEvent("search_page_first_load")
            }

            // Stored even when the result is null or age-gated, because updateAttributeSelectorBar
            // and the empty-view code read searchResult later.
            searchResult = result
            // Stop refreshing
            binding.ymncSrpSwiperefresh.isRefreshing = false
            isLoading.value = false

            // A null result changes nothing beyond clearing the loading flags; only the query
            // count is logged.
            result?.let {
                // When the first category is adult and the restricted mask is on, control passes
                // to the host's age verification page and the list is not filled.
                if (showAgeVerificationIfNeeded(it)) {
                    tracker.logQueryCount(conditionData, it)
                    return
                }

                // Keep a copy of the current condition data
                val originalData = conditionData.clone()
                // The snapshot is passed to the adapter next to the live condition, and
                // handleSellerName keeps its seller name in step.
                originalConditionData = originalData

                // The server total drives paging: 0 takes the empty or backfill path below, and
                // onFailure uses -1 to mark errors.
                adapter.totalCount = it.total

                // Matches the limit of 20 that handleRefresh set on the first request.
                offset = 20
                // This is a full reload, so earlier rows are removed before the new result is
                // applied.
                adapter.clearData()

                // External Filters (Snd)
                if (it.sndFilters.isNotEmpty() && conditionData.uiSpec.isShowExtraFilters) {
                    extraFilters = it.sndFilters
                }

                // Event Filters
                eventFilters = it.events.filter { it.isEventTagging }.map { it.createFilter() }

                // These three steps may rewrite conditionData and notify the host, so they run
                // before the filter bar and attribute selector read the condition.
                handleSellerName(it)

                handleCategoryInfoIfCategoryNoTitle(it)

                handleBackfill(it)

                updateFilterBar()
                updateAttributeSelectorBar()

                // Non-empty result: choose the display mode, fill the adapter and show the list.
                if (it.total > 0) {
                    // use the user's preferred display mode if uiSpec doesn't set one
                    val displayMode = conditionData.uiSpec.displayMode ?: PreferenceUtils.userDisplayMode
                    // Passing isUserUpdate as false keeps a mode the user already chose in uiSpec
                    // from being overwritten.
                    setDisplayMode(displayMode, false)

                    // Add custom filters for the filter dialog
                    conditionData.addCustomFiltersForFilterDialog(it)

                    // The adapter gets the snapshot taken above and the live condition, plus the
                    // fixed wording kept from onCreate.
                    adapter.setSearchResultData(it, originalData, conditionData, fixedWording, getTrackingParams())
                    enableStickyBars(conditionData.uiSpec.isShowFilterBar)

                    loadingView.visibility = GONE
                    emptyView.visibility = GONE
                    binding.ymncFloatingPagination.setTotalCount(it.total)
                    // Dismisses a no-content message box left over from an earlier empty result.
                    dialogBox.dismiss()
                    relatedKeywords = it.relatedKeywords
                    setMenuVisibility(true)

                    // No more data in view
                    if (offset >= adapter.totalCount && adapter.totalCount >= 1) {
                        // With a total of 15, the offset of 20 after the first page already covers
                        // it, so the global search request and the bottom spacer appear without
                        // any load-more.
                        displayGlobalSearchButton()
                        adapter.showBottomSpace()
                    }
                    // show feature hint
                    showFeatureHintIfNeeded()
                    // Track page view (First page)
                    logScreenView(it)
                    // Log query count
                    tracker.logQueryCount(conditionData, it)
                } else {
                    // Zero results. If either backfill applies, isLoading stays true and the
                    // loading view stays visible until onAdvancedBackfillLoaded answers.
                    if (shouldEnableCrossPropertyBackfill() || shouldEnableMerchantBackfill()) {
                        isLoading.value = true
                        fetchAdvancedBackfill()
                    } else {
                        // No backfill: the sticky bars are hidden and the no-content empty view is
                        // shown.
                        enableStickyBars(false)
                        loadingView.visibility = GONE
                        displayEmptyViewForNoContent()
                        // Log query count
                        tracker.logQueryCount(conditionData, it)
                    }
                }
            } ?: run {
                // Log query count when result == null
                tracker.logQueryCount(conditionData, null)
            }
        }

        override fun onFailure(statusCode: Int, msg: String?) {
            // the fragment is no longer in use
            // if the view is gone, we don't update it
            if (this@MNCSearchFragment.view == null) return
            // statusCode -99: return without updating the view
            if (statusCode == -99) {
                return
            }

            // Kept together with the message so that a rebuilt view can show this error again.
            errorStatusCode = statusCode
            errorMsg = msg

            // -1 marks the error state that setupRecyclerViewAndAdapter checks when the view is
            // rebuilt.
            adapter.totalCount = -1
            isLoading.value = false
            // Stop refreshing
            binding.ymncSrpSwiperefresh.isRefreshing = false
            loadingView.visibility = GONE
            displayEmptyViewForError(statusCode)
            setMenuVisibility(false)
            updateFilterBar()
            updateAttributeSelectorBar()
            enableStickyBars(conditionData.uiSpec.isShowFilterBar)

            // With no result, an empty category title is replaced by the error title.
            handleCategoryInfoIfCategoryNoTitle(null)

            // Log query count when error
            tracker.logQueryCount(conditionData, null)
        }
    }

    /**
     * Handles every page after the first. A failure only hides the spinner and clears isLoading;
     * offset does not move, so the next preload trigger requests the same page again.
     */
    private val onLoadMoreFinished = object : IMNCSrpDataLoadedListener {
        override fun onSuccess(result: MNCSearchResult?) {
            if (enableTelemetry) {
                // Stop track event "search_query_response"
                TelemetryTracker.stopDurationEvent("search_query_response")
            }

            isLoading.value = false
            adapter.setLoadingMoreVisible(false)

            result?.let {
                // Advances by the full page size even when fewer products came back.
                offset += 20

                if (it.products.isNotEmpty()) {
                    // An empty page appends nothing but still moves offset forward, so paging
                    // reaches the total.
                    adapter.appendDataWithNativeAds(it)
                }

                // No more data in view
                if (offset >= adapter.totalCount && adapter.totalCount >= 1) {
                    displayGlobalSearchButton()
                    adapter.showBottomSpace()
                }

                relatedKeywords = it.relatedKeywords
            }
        }

        override fun onFailure(statusCode: Int, msg: String?) {
            isLoading.value = false
            adapter.setLoadingMoreVisible(false)
        }
    }

    /**
     * Receives the combined advanced backfill response: one entry per property from
     * fetchAdvancedBackfill plus an optional merchant entry.
     */
    private val onAdvancedBackfillLoaded = object : ResponseListener<Map<String, Any>> {
        override fun onSuccess(result: Map<String, Any>) {
            // the fragment is no longer in use
            // if the view is gone, we don't update it
            if (this@MNCSearchFragment.view == null) return

            loadingView.visibility = GONE
            isLoading.value = false
            if (result.isNotEmpty()) {
                // Cp entries are rebuilt from scratch on each non-empty response.
                cpBackfillProductData.clear() // clear old backfill data

                for (key in result.keys) {
                    val backFillData = result[key]
                    // The "merchant_backfill" key goes to merchantBackfillData, every other
                    // MNCSearchResult entry is stored under its own key, and values of other types
                    // are ignored.
                    if ("merchant_backfill" == key && backFillData is MNCSearchResult) {
                        merchantBackfillData = backFillData
                    } else if (backFillData is MNCSearchResult) {
                        cpBackfillProductData[key] = backFillData
                    }
                }

                // The backfill sections take the place of the normal list, so the filter bar is
                // hidden.
                enableStickyBars(false)
                adapter.setBackfillData(merchantBackfillData, cpBackfillProductData, conditionData, getTrackingParams())

                // Track Empty View
                tracker.logEmptyView(conditionData)
                // Backfill still counts as a no-result search for query counting.
                queryCountTypeForLog = MNCQueryCountType.NoResult
            } else {
                // An empty response falls back to the no-content empty view, with the filter bar
                // shown as uiSpec says.
                displayEmptyViewForNoContent()
                enableStickyBars(conditionData.uiSpec.isShowFilterBar)
            }

            // Log query count
            tracker.logQueryCount(conditionData, null)
        }

        override fun onFailure(statusCode: Int, msg: String?) {
            // the fragment is no longer in use
            // if the view is gone, we don't update it
            if (this@MNCSearchFragment.view == null) return

            loadingView.visibility = GONE
            isLoading.value = false
            enableStickyBars(conditionData.uiSpec.isShowFilterBar)
            displayEmptyViewForNoContent()

            // Log query count
            tracker.logQueryCount(conditionData, null)
        }
    }

    /**
     * Handed to the adapter so rows can ask for a seller's promotion when they need it. The
     * ViewModel loads it, and the updatedSeller observer in onViewCreated redraws the list.
     */
    private val srpLazyRequestListener = object : SrpLazyRequestListener {
        override fun requestMerchantPromotion(seller: MNCSeller) {
            // Request for merchant promotion
            viewModel.getMerchantPromotion(seller, conditionData)
        }
    }

    /////////////////////////////////////////////////////////////
    // Listener (UI)
    /////////////////////////////////////////////////////////////

    private val onEmptyViewActionClicked: (Int) -> Unit = { id ->
        when (id) {
            // For the empty view's own action id, the live condition is widened (the category is
            // dropped inside a category or cluster, the seller otherwise) and passed to the host
            // as a new search page. Any other value goes to the handler built by
            // onEmptyViewActionClicked(), which switches on the negative action codes set in the
            // empty-view specs.
            R.id.ymnc_srp_empty_view_action -> {
                // action: show global
                if (conditionData.isInCategoryOrCluster()) {
                    conditionData.category = null
                } else {
                    conditionData.seller = null
                }

                searchPerformListener?.showSearchPage(conditionData)
                tracker.logBackGlobalClicked(conditionData)
            }
            else -> onEmptyViewActionClicked()(id)
        }
    }

    /**
     * Every alt action from the default empty views opens keyword editing; the action value is
     * ignored.
     */
    private val onEmptyViewAltActionClicked: (Int) -> Unit = { _ ->
        searchPerformListener?.editSearchKeyword()
    }

    // region onItemClicked
    private val onItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            var viewHolder = event.holder
            val view = event.view
            // Any item click retires the add-to-cart and long-click hints.
            MNCFeatureHintManager.remove(MNCFeatureHintType.AddToCart)
            MNCFeatureHintManager.remove(MNCFeatureHintType.SrpItemLongClick)

            // A product inside a by-property Cp section takes the Cp path instead of opening the
            // item page here.
            if (event.containerHolders.lastOrNull() is CpProductsByPropertyViewHolder) {
                handleClickOnCpProduct(event)
                return
            }

            // Clicks on child views resolve to the enclosing MNCItemViewHolder, so data and
            // adapterPosition come from the row rather than the child.
            viewHolder = event.containerHolders.firstOrNull { it is MNCItemViewHolder } ?: viewHolder

            val data = viewHolder.getConfiguration().data
            // Rows whose data is not an MNCProduct are ignored.
            val product = data as? MNCProduct ?: return

            when (view.id) {
                R.id.ymnc_srp_item_like_button -> {
                    // Only the button's current isLiked state is logged; nothing else changes
                    // here.
                    tracker.logProductLiked(conditionData, product, (view as MNCLikeButton).isLiked)
                }
                R.id.ymnc_srp_item_similar_button -> {
                    // Track "similar product" click
                    openSimilarProductListDialog(product, true)
                    // The position is converted through adapter.getProductPosition before logging,
                    // as in the other item logs.
                    tracker.logSimilarButtonClicked(conditionData, product, adapter.getProductPosition(viewHolder.adapterPosition))
                }
                R.id.ymnc_srp_item_add_to_cart_button -> {
                    searchPerformListener?.onAddToCartClicked(product)
                    tracker.logProductAddedToCart(conditionData, product)
                }
                else -> {
                    // Any other view in the row, including the row itself, opens the product.
                    openItemPage(product, viewHolder.adapterPosition, view)
                }
            }
        }

        // Reads the product from the clicked holder itself. A product without a property or
        // appProperty is dropped without logging.
        private fun handleClickOnCpProduct(event: ViewHolderEvent) {
            val data = event.holder.getConfiguration().data
            val product = data as? MNCProduct ?: return

            // handle click action for crossProperty case
            val productProperty = product.property ?: return
            val appProperty = productProperty.appProperty ?: return

            // The host may handle the click in-app; a missing host counts as not intercepting.
            val interceptInFirstParty = searchPerformListener?.let {
                it.onInterceptCrossPropertyItemClicked(product)
            } ?: false

            // The logged link type is the property's i13n value when the host intercepted the
            // click, and otherwise whatever visitItemDeepLink returns after launching the deep
            // link.
            val linkType = if (interceptInFirstParty) {
                // linkType means whether it's intercept in first party or not
                MNCTrackEventUtils.getI13nLinkType(appProperty).i13nValue
            } else {
                MNCDeepLinkUtils.visitItemDeepLink(requireActivity(), appProperty, product)
            }

            // Log Cross Property Item Clicked
            tracker.logCrossPropertyItemClicked(conditionData, appProperty, product, linkType)
        }
    }

    private val onItemLongClicked = object : OnViewHolderLongClickListener {
        override fun onLongClicked(event: ViewHolderEvent): Boolean {
            MNCFeatureHintManager.remove(MNCFeatureHintType.SrpItemLongClick)

            // The outermost container decides, so a long click on a child view is judged by its
            // row.
            val viewHolder = event.containerHolders.lastOrNull() ?: event.holder

            if (viewHolder is CpProductsByPropertyViewHolder) {
                // not support long click for backfill item
                return false
            }

            // Requires the similar-product feature in uiSpec and a row that actually has a similar
            // button.
            if (viewHolder is MNCItemViewHolder && conditionData.uiSpec.showSimilarProduct) {
                val similarButton = viewHolder.similarButton
                similarButton?.let {
                    val data = viewHolder.getConfiguration().data
                    val product = data as? MNCProduct ?: return false
                    // if it's a normal product, it should be displayed in showSimilarProduct == true page
                    // if it'is an adult product, it can only be displayed in showSimilarProduct == true and isVerifiedAdult == true page
                    if (!product.isAdultProduct || conditionData.uiSpec.isVerifiedAdult) {
                        openSimilarProductListDialog(product, true)
                        // Track "Item Long Clicked"
                        tracker.logItemLongClicked(conditionData, product, adapter.getProductPosition(viewHolder.adapterPosition))
                        // The long click is consumed only when the panel opened.
                        return true
                    }
                }
            }
            // Everything else is left unconsumed for default handling.
            return false
        }
    }
    // endregion

    // region Cross Property Section
    private val onCpMoreButtonClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Data comes from the clicked holder; products without a property or appProperty are
            // ignored.
            val data = event.holder.getConfiguration().data
            val product = data as? MNCProduct ?: return
            val productProperty = product.property ?: return

            val appProperty = productProperty.appProperty ?: return

            // Two routes: the app's own property opens a cloned search page here, while any other
            // property asks the host first and otherwise deep-links into that property's search.
            var linkType: String?

            if (appProperty == MonocleEnvironment.appProperty) {
                // first party, open in-app search page
                val data = conditionData.clone() // get a new copy to avoid change data in this page
                // get backfill keyword from result
                val keyword = cpBackfillProductData[appProperty.name]?.refinedKeywords?.firstOrNull()
                // The first refined keyword from that property's backfill replaces the keyword; if
                // none came back, the original keyword stays.
                if (!keyword.isNullOrEmpty()) {
                    data.keyword = keyword
                }

                searchPerformListener?.showSearchPage(data)

                linkType = MNCTrackEventUtils.getI13nLinkType(appProperty).i13nValue
            } else {
                val interceptInFirstParty = searchPerformListener?.let {
                    it.onInterceptCrossPropertyMoreClicked(conditionData, appProperty)
                } ?: false

                linkType = if (interceptInFirstParty) {
                    // linkType means whether it's intercept in first party or not
                    MNCTrackEventUtils.getI13nLinkType(appProperty).i13nValue
                } else {
                    // not first party, open other app with deep link
                    MNCDeepLinkUtils.visitSRPDeepLink(requireActivity(), appProperty, conditionData.keyword.orEmpty())
                }
            }

            // Log Cross Property More Button Clicked
            tracker.logCrossPropertyMoreClicked(conditionData, appProperty, linkType)
        }
    }

    private val onCpProductsScrolled = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                // Settling follows a fling or a programmatic scroll, and it is logged as one swipe
                // of the Cp strip. Adapters other than CpProductAdapter are ignored.
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    val productProperty = (recyclerView.adapter as? CpProductAdapter)?.productProperty ?: return
                    val appProperty = productProperty.appProperty ?: return
                    tracker.logCrossPropertyBackfillSwiped(conditionData, appProperty)
                }
            }
        }
    }
    // endregion

    // region featured products section
    private val onFeaturedProductsScrolled = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    // Logged each time the featured strip starts settling.
                    tracker.logFeaturedProductsSwiped(conditionData)
                }
            }
        }
    }

    private val onFeaturedProductClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder

            val data = viewHolder.getConfiguration().data
            // The map returned by showProductItemPage is not used here, and the logged position is
            // the raw adapter position.
            val product = data as? MNCProduct ?: return

            // open product page
            searchPerformListener?.showProductItemPage(product)

            // Log "Featured Product Clicked"
            tracker.logFeaturedProductClicked(conditionData, viewHolder.adapterPosition)
        }
    }
    // endregion

    private val onQuestionnaireClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // The close control removes the questionnaire row and records it as displayed; any
            // other tap opens its URL.
            if (event.view.id == R.id.ymnc_questionnaire_close) {
                // close
                val position = adapter.indexOfFirst { it is MNCProduct && it.id == "questionnaire" }
                if (position >= 0) {
                    adapter.remove(position)
                    // Removal and notification go together so that only that single row animates
                    // out.
                    adapter.notifyItemRemoved(position)
                }

                MNCConfigManager.getQuestionnaireConfig()?.let {
                    // Marks this questionnaire config as displayed, then logs the close with
                    // position 0.
                    PreferenceUtils.setIsQuestionnaireDisplayed(it, true)
                    tracker.logSurveyDdClosed(conditionData, it, 0)
                }
            } else {
                // click
                MNCConfigManager.getQuestionnaireConfig()?.let {
                    // startActivity throws when no activity can handle the URL. The failure is
                    // printed and the click is still logged.
                    runCatching {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url)))
                    }.onFailure {
                        it.printStackTrace()
                    }
                    tracker.logSurveyDdClicked(conditionData, it, 0)
                }
            }
        }
    }

    // region event section
    private val onEventBannerClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Only EventViewHolder rows holding MNCEvent data are handled.
            val viewHolder = (event.holder as? EventViewHolder) ?: return
            val data = viewHolder.getConfiguration().data
            val mncEvent = (data as? MNCEvent) ?: return

            // The click flips the event's selected state.
            val isCheck = !mncEvent.isSelected

            // update filter set
            val filterSet = conditionData.filterSet
            // The live filter set is updated in place and then pushed through onFiltersConfirmed,
            // which reloads this page. That method skips its own filter log for Event, so the
            // event pattern below is the only log.
            filterSet.updateFilter(mncEvent.createFilter(), isCheck)

            // apply the updated filters
            onFiltersConfirmed(MNCFilterType.Event, filterSet)

            // "Selected Event" event clicked
            TrackEventPattern.EventClicked.createEvent(trackingParams, conditionData)
                .withScreenName()
                .withContentName(viewHolder.i13nFilterText)
                .withContentType(if (isCheck) "check" else "uncheck")
                .send()
        }
    }
    // endregion

    private val onBackToGlobalClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Widens the live condition (the category goes inside a category or cluster, otherwise
            // the seller), and the changed object itself is passed to the host.
            if (conditionData.isInCategoryOrCluster()) {
                conditionData.category = null
            } else {
                conditionData.seller = null
            }

            searchPerformListener?.showSearchPage(conditionData)
            // Track "Back to Global" click
            tracker.logBackGlobalClicked(conditionData)
        }
    }

    // region native ads section
    private val onIntentDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder

            val data = viewHolder.getConfiguration().data
            // Only products carrying intentNativeAds react, and only when a host is attached,
            // because the extras it returns feed the logged target type.
            val product = data as? MNCProduct ?: return
            val mncIntentNativeAds = product.intentNativeAds

            mncIntentNativeAds?.let {
                if (searchPerformListener != null) {
                    val params = Bundle()
                    params.putInt("other_page_type", MNCOtherPageType.IntentDd.ordinal)
                    params.putParcelable("other_page_data", it)
                    val extra = searchPerformListener?.showOtherPage(params)
                    // Track "Intent Dd Clicked"
                    tracker.logIntentDdClicked(conditionData, it, adapter.getProductPosition(viewHolder.adapterPosition), MNCTrackEventUtils.getI13nTargetType(extra))
                }
            }
        }
    }

    private val onCampaignDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder

            val data = viewHolder.getConfiguration().data
            val product = data as? MNCProduct ?: return
            // Takes the product's first campaign.
            val campaign = product.campaigns.first()

            // new SRP page:
            // 1. update campaign
            // 2. reset category or cluster if keyword exists
            // 3. reset FilterSet to default
            val data2 = conditionData.clone().apply {
                this.campaign = campaign
                if (!keyword.isNullOrEmpty()) {
                    category = null
                    cluster = null
                    categoryExtra = null
                }
                applyDefaultFilterSet()
            }

            val params = Bundle()
            params.putInt("other_page_type", MNCOtherPageType.CampaignDd.ordinal)

            val args = Bundle()
            args.putParcelable("MNCSearchConditionData", data2)
            // The destination also receives every campaign of the current result, stored under the
            // campaign class's simple name.
            args.putParcelableArrayList(campaign::class.java.simpleName, adapter.getSearchResult()?.campaigns as ArrayList<out Parcelable>)
            params.putParcelable("other_page_data", args)

            searchPerformListener?.showOtherPage(params)

            // Track "Campaign Dd Clicked"
            tracker.logCampaignDdClicked(data2, campaign, adapter.getProductPosition(viewHolder.adapterPosition))
        }
    }

    private val onPromotionDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder

            val data = viewHolder.getConfiguration().data
            val product = data as? MNCProduct ?: return
            // Products without a promotion are ignored.
            val promotion = product.promotions.firstOrNull() ?: return

            // Same reset as the campaign route: with a keyword present, category, cluster and
            // categoryExtra are dropped, and filters return to their defaults.
            val modifyData = conditionData.clone().apply {
                if (!keyword.isNullOrEmpty()) {
                    category = null
                    cluster = null
                    categoryExtra = null
                }
                applyDefaultFilterSet()
            }

            // Sas store promotions reopen search scoped to the promoting store; other promotions
            // go to the promotion page.
            if (promotion.isSasStorePromotion()) {
                onSasStorePromotionDdClicked(modifyData, promotion, viewHolder.adapterPosition)
            } else {
                val args = Bundle()
                args.putParcelable("MNCSearchConditionData", modifyData)
                args.putParcelable("MNCPromotion", promotion)

                val params = Bundle()
                params.putInt("other_page_type", MNCOtherPageType.PromotionDd.ordinal)
                params.putParcelable("other_page_data", args)

                searchPerformListener?.showOtherPage(params)

                // Track "Promotion Dd Clicked"
                tracker.logPromotionClicked(modifyData, promotion, adapter.getProductPosition(viewHolder.adapterPosition), MNCTrackEventUtils.getI13nTargetType())
            }
        }

        private fun onSasStorePromotionDdClicked(modifyData: MNCSearchConditionData, promotion: MNCPromotion, holderAdapterPosition: Int) {
            // The promotion's shortDescription serves as the store name in the fixed wording.
            val storeName = promotion.shortDescription

            // update modifyData wording
            // 1. change the search store to the store where promotion happen
            // 2. use different fixedWording for different promotion type
            modifyData.seller = promotion.seller
            // Only RewardPoints and SingleReceiveEcoupon promotions navigate; any other type does
            // nothing, not even a log.
            when (promotion.type) {
                MNCPromotionType.RewardPoints -> {
                    modifyData.uiSpec.fixedWording = MNCFixedWording(
                        string(R.string.ymnc_srp_fixed_wording_reward_points, storeName),
                        storeName,
                        1,
                        R.drawable.ymnc_vt_ic_reward_point,
                        true
                    )
                    searchPerformListener?.showSearchPage(modifyData)

                    // Track "Reward Points Dd Clicked"
                    tracker.logRewardPointsDdClicked(modifyData, promotion, adapter.getProductPosition(holderAdapterPosition))
                }
                MNCPromotionType.SingleReceiveEcoupon -> {
                    modifyData.uiSpec.fixedWording = MNCFixedWording(
                        string(R.string.ymnc_srp_fixed_wording_single_receive_ecoupon, storeName),
                        storeName,
                        1,
                        R.drawable.ymnc_vt_ic_coupon,
                        true
                    )
                    searchPerformListener?.showSearchPage(modifyData)

                    // Track "Single Receive Ecoupon Clicked"
                    tracker.logSingleReceiveEcouponDdClicked(modifyData, promotion, adapter.getProductPosition(holderAdapterPosition))
                }
                else -> {}
            }
        }
    }

    private val onEventDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder

            val data = viewHolder.getConfiguration().data
            val product = data as? MNCProduct ?: return
            // Uses the product's first event; without one, nothing happens.
            val mncEvent = product.events.firstOrNull() ?: return
            // Same clone-and-reset as the campaign and promotion routes, which leaves this page's
            // condition unchanged.
            val data2 = conditionData.clone().apply {
                if (!keyword.isNullOrEmpty()) {
                    category = null
                    cluster = null
                    categoryExtra = null
                }
                applyDefaultFilterSet()
            }

            val args = Bundle()
            args.putParcelable("MNCSearchConditionData", data2)
            args.putParcelable("MNCEvent", mncEvent)

            val params = Bundle()
            params.putInt("other_page_type", MNCOtherPageType.EventDd.ordinal)
            params.putParcelable("other_page_data", args)

            searchPerformListener?.showOtherPage(params)

            // Track "Event Dd Clicked"
            tracker.logEventDdClicked(data2, mncEvent, adapter.getProductPosition(viewHolder.adapterPosition))
        }
    }

    private val onCouponDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder

            val data = viewHolder.getConfiguration().data
            val product = data as? MNCProduct ?: return
            // Coupon rows carry their data in product.events too; this route differs from the
            // event row only in its page type and log call.
            val mncEvent = product.events.firstOrNull() ?: return
            val data2 = conditionData.clone().apply {
                if (!keyword.isNullOrEmpty()) {
                    category = null
                    cluster = null
                    categoryExtra = null
                }
                applyDefaultFilterSet()
            }

            val args = Bundle()
            args.putParcelable("MNCSearchConditionData", data2)
            args.putParcelable("MNCEvent", mncEvent)

            val params = Bundle()
            params.putInt("other_page_type", MNCOtherPageType.CouponDd.ordinal)
            params.putParcelable("other_page_data", args)

            searchPerformListener?.showOtherPage(params)

            // Track "Coupon Dd Clicked"
            tracker.logCouponDdClicked(data2, mncEvent, adapter.getProductPosition(viewHolder.adapterPosition))
        }
    }

    // end region

    // region merchant localAds section
    private val onMerchantDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // The cast relies on this listener being registered only for MerchantDdViewHolder. A
            // row without a merchant is ignored.
            val viewHolder = event.holder as MerchantDdViewHolder
            val merchant = viewHolder.merchant ?: return
            val view = event.view

            when (view.id) {
                // The like button's isSelected state is logged and nothing else happens.
                R.id.ymnc_merchant_dd_like_button -> tracker.logMerchantDdLiked(conditionData, merchant, view.isSelected)
                R.id.ymnc_merchant_dd_more_button -> {
                    val params = Bundle()
                    params.putInt("other_page_type", MNCOtherPageType.MerchantDdSeeMore.ordinal)
                    // See-more gets a clone, so the next page cannot change this page's condition.
                    params.putParcelable("other_page_data", conditionData.clone())
                    searchPerformListener?.showOtherPage(params)

                    // Track "Merchant Dd More Clicked"
                    tracker.logMerchantDdMoreClicked(conditionData, merchant)
                }
                else -> {
                    val params = Bundle()
                    params.putInt("other_page_type", MNCOtherPageType.MerchantDd.ordinal)
                    params.putParcelable("other_page_data", merchant)
                    // The extras returned by the host decide the logged target type, and the ext
                    // listener is also told about the click.
                    val extra = searchPerformListener?.showOtherPage(params)
                    searchExtListener?.onItemClicked(view, merchant, viewHolder.adapterPosition)
                    tracker.logMerchantDdClicked(conditionData, merchant, adapter.getProductPosition(viewHolder.adapterPosition), MNCTrackEventUtils.getI13nTargetType(extra))
                }
            }
        }
    }

    private val onMerchantDdClickedV2 = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Behaves like onMerchantDdClicked for the V2 layout, with the cast tied to
            // MerchantDdViewHolderV2.
            val viewHolder = event.holder as MerchantDdViewHolderV2
            val merchant = viewHolder.merchant ?: return
            val view = event.view

            when (view.id) {
                R.id.ymnc_merchant_dd_like_button -> tracker.logMerchantDdLiked(conditionData, merchant, view.isSelected)
                R.id.ymnc_merchant_dd_more_button -> {
                    val params = Bundle()
                    params.putInt("other_page_type", MNCOtherPageType.MerchantDdSeeMore.ordinal)
                    params.putParcelable("other_page_data", conditionData.clone())
                    searchPerformListener?.showOtherPage(params)

                    // Track "Merchant Dd More Clicked"
                    tracker.logMerchantDdMoreClicked(conditionData, merchant)
                }
                else -> {
                    val params = Bundle()
                    params.putInt("other_page_type", MNCOtherPageType.MerchantDd.ordinal)
                    params.putParcelable("other_page_data", merchant)
                    val extra = searchPerformListener?.showOtherPage(params)
                    searchExtListener?.onItemClicked(view, merchant, viewHolder.adapterPosition)
                    tracker.logMerchantDdClicked(conditionData, merchant, adapter.getProductPosition(viewHolder.adapterPosition), MNCTrackEventUtils.getI13nTargetType(extra))
                }
            }
        }
    }
    // endregion

    // region Related store ads section
    private val onRelatedStoreDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder

            val data = viewHolder.getConfiguration().data
            val product = data as? MNCProduct ?: return
            val extra = product.extra ?: return
            // Needs the seller from the product's extra; rows without one are ignored.
            val seller = extra.seller ?: return

            when (event.view.id) {
                // Two like controls exist, an MNCLikeButton and an MNCTrackButton; both only log
                // the liked state.
                R.id.ymnc_srp_item_like_button -> {
                    tracker.logRelatedStoreDdLiked(conditionData, seller, (event.view as MNCLikeButton).isLiked)
                }
                R.id.ymnc_frp_item_like -> {
                    tracker.logRelatedStoreDdLiked(conditionData, seller, (event.view as MNCTrackButton).isLiked())
                }
                else -> {
                    val params = Bundle()
                    val args = Bundle()
                    // The live condition itself, not a clone, is stored, keyed by its class simple
                    // name.
                    args.putParcelable(conditionData::class.java.simpleName, conditionData)
                    args.putParcelable("MNCSeller", seller)
                    params.putInt("other_page_type", MNCOtherPageType.RelatedStoreDd.ordinal)
                    params.putParcelable("other_page_data", args)
                    searchPerformListener?.showOtherPage(params)

                    searchExtListener?.onItemClicked(viewHolder.itemView, seller, viewHolder.adapterPosition)
                    tracker.logRelatedStoreDdClicked(conditionData, seller, adapter.getProductPosition(viewHolder.adapterPosition))
                }
            }
        }
    }

    private val onProductCompareDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // onItemClick the Product Compare Native Ads article
            val viewHolder = event.holder
            // The logged position below comes from absoluteAdapterPosition, unlike the other rows
            // here.
            val data = viewHolder.getConfiguration().data
            val product = data as? MNCProduct ?: return
            val suggestion = product.productSuggestion ?: return
            // The compare page is built from the ids of the suggested products.
            val productIds = suggestion.products.map { it.id }

            // forwards product clicks from the compare page to this page's listener
            val listener = object : MNCProductCompareFragment.IMNCSearchPerformListener {
                override fun showProductItemPage(product: MNCProduct) {
                    searchPerformListener?.showProductItemPage(product)
                }
            }

            // launch the fragment (dialogFragment) here
            MNCProductCompareFragment.newInstance(MNCProductCompareDataLoader(productIds = productIds))
                .setSearchPerformListener(listener)
                .show(childFragmentManager, null)

            // Track "Product Compare Dd Clicked"
            tracker.logProductCompareDdClicked(conditionData, suggestion, adapter.getProductPosition(viewHolder.absoluteAdapterPosition))
        }
    }

    // end region

    // region Smart Collection section
    private val onSmartCollectionDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // onItemClick the Smart Collection article
            val viewHolder = event.holder
            val data = viewHolder.getConfiguration().data
            val product = data as? MNCProduct ?: return
            val smartCollection = product.smartCollection ?: return
            // createPageData picks the destination from the clicked view's id and the live
            // condition.
            val pageData = smartCollection.createPageData(event.view.id, conditionData)

            val params = Bundle()
            params.putInt("other_page_type", MNCOtherPageType.SmartCollectionDd.ordinal)
            params.putParcelable("other_page_data", pageData)
            searchPerformListener?.showOtherPage(params)

            // Track "Smart Collection Dd Clicked"
            tracker.logSmartCollectionDdClicked(conditionData, smartCollection, adapter.getProductPosition(viewHolder.adapterPosition))
        }
    }

    private val onKeywordDdItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder
            val data = viewHolder.getConfiguration().data
            // Keyword rows hold plain strings; the new page copies this condition with only the
            // keyword changed.
            val keyword = data as? String ?: return
            val data2 = conditionData.clone().apply {
                this.keyword = keyword
            }

            searchPerformListener?.showSearchPage(data2)
            // The first container is taken to be the MNCKeywordDdViewHolder, which supplies the
            // keyword count for the log.
            tracker.logKeywordDdClicked(data2, keyword, viewHolder.adapterPosition, (event.containerHolders.first() as MNCKeywordDdViewHolder).getKeywordCount())
        }
    }

    private val onAttributeDdItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder
            val data = viewHolder.getConfiguration().data
            val attribute = data as? MNCUiFilter ?: return
            val data2 = conditionData.clone().apply {
                // The attribute is switched on only in the clone, so this page's filters are
                // untouched.
                filterSet.updateFilter(attribute, true)
            }

            searchPerformListener?.showSearchPage(data2)
            // The first container is taken to be the AttributeDdViewHolder, which supplies the
            // attribute count.
            tracker.logAttributeDdClicked(data2, attribute, viewHolder.adapterPosition, (event.containerHolders.first() as AttributeDdViewHolder).getAttributeCount())
        }
    }

    private val onGiftWithPurchaseDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder
            val data = viewHolder.getConfiguration().data
            val product = data as? MNCProduct ?: return
            val gwp = product.giftWithPurchase ?: return

            val params = Bundle()
            val args = Bundle()
            // The live condition is passed as is, keyed by its class simple name.
            args.putParcelable(conditionData::class.java.simpleName, conditionData)
            args.putParcelable("MNCGiftWithPurchase", gwp)
            params.putInt("other_page_type", MNCOtherPageType.GiftWithPurchaseDd.ordinal)
            params.putParcelable("other_page_data", args)
            searchPerformListener?.showOtherPage(params)

            searchExtListener?.onItemClicked(viewHolder.itemView, gwp, viewHolder.adapterPosition)
            tracker.logGiftWithPurchaseDdClicked(conditionData, gwp, adapter.getProductPosition(viewHolder.adapterPosition))
        }
    }

    // end region

    private val onProductImageScrolled = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only product image strips log. Each time a strip comes to rest, an idle swipe is
            // logged for its product.
            val product = (recyclerView.adapter as? MNCProductImageAdapter)?.product ?: return
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Track "idle". The idle event means the scroll has come to a halt and will not happen again immediately
                tracker.logProductImageSwipeIdle(conditionData, product)
            }
        }
    }

    private val onCpHeaderClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            searchPerformListener?.editSearchKeyword()
        }
    }

    /**
     * Bound into the adapter for the Cp header's empty view; the action value is ignored.
     */
    private val onCpHeaderEmptyViewActionClicked: (Int) -> Unit = { _ ->
        searchPerformListener?.editSearchKeyword()
    }

    private val onCategoryButtonClicked = object : CategorySelectBar.OnCategoryButtonClickListener {
        override fun onCategoryButtonClicked(category: MNCCategory?) {
            // A chosen category opens a narrowed search page, and a null category opens the full
            // category dialog; both cases are logged.
            if (category != null) {
                updateCategoryAndShowSRP(category, MNCSearchConditionData.SrpEntry.CategoryNarrowDown)
            } else {
                showCategoryDialog()
            }

            tracker.logCategoryClicked(conditionData, category)
        }
    }

    private val onSimilarProductsEvent = object : MNCSimilarProductsFragment.IMNCSearchPerformListener {
        override fun showProductItemPage(product: MNCProduct) {
            searchPerformListener?.showProductItemPage(product)
        }
    }

    private val onCategoryConfirmed = object : MNCCategoryDialogFragment.OnCategoryConfirmListener {
        // A category confirmed in the dialog opens a search with the dialog narrow-down entry.
        override fun onCategoryConfirmed(category: MNCCategory?) {
            updateCategoryAndShowSRP(category, MNCSearchConditionData.SrpEntry.CategoryNarrowDownFromDialog)
        }
    }


    // Busy Config
    init {
        // Functional-test builds register isLoading as busy while it is true, so tests wait for
        // loads to finish.
        if (MNCConfigManager.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource("MNCSearchFragment") {
                register("isLoading").busyOn(isLoading, true)
            }
        }
    }

    /**
     * Built fresh each time setupLayoutManager runs, using the layout manager and adapter current
     * at that moment, because clearOnScrollListeners removes the previous one.
     */
    private fun buildPreloadScrollListener(): RecyclerView.OnScrollListener {
        return PreloadTrigger(layoutManager, adapter, 10, onLoadMoreTriggered())
    }

    private fun displayEmptyViewForError(statusCode: Int) {
        // The error view's action code carries the failing status code; the message and button
        // text are fixed.
        emptyViewPresenter.showEmptyView(
            emptyView,
            MNCEmptyViewPresentSpec(
                message = string(R.string.ymnc_search_no_network),
                actionCode = statusCode,
                actionText = string(R.string.ymnc_search_refresh),
                onActionClicked = onEmptyViewActionClicked
            )
        )
        tracker.logErrorView(conditionData)
        queryCountTypeForLog = MNCQueryCountType.Error
    }

    private fun buildAttributeSelectorBarScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            /**
             * The last vertical delta from onScrolled. A negative value means the list was moving
             * up when the fling began settling.
             */
            private var dy: Int = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // An upward fling with the bar hidden brings it back: after onScrolled saw dy
                    // = -30, entering settling shows the bar again.
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        // the last scroll delta tells whether the list is moving back up
                        if (attributeSelectorBar.visibility != View.VISIBLE &&
                            dy < 0
                        ) {
                            attributeSelectorBar.visibility = View.VISIBLE
                            // Margins depend on whether the bar is visible, so enableStickyBars
                            // runs after each change.
                            enableStickyBars(conditionData.uiSpec.isShowFilterBar)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any downward scroll while the bar is shown hides it, for example dy = 12.
                if (attributeSelectorBar.isVisible && dy > 0) {
                    attributeSelectorBar.isGone = true
                    enableStickyBars(conditionData.uiSpec.isShowFilterBar)
                }
                this.dy = dy
            }
        }
    }

    private fun buildBackToTopScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    // When scrolling stops with the last visible row at 12 or later, the button
                    // shows (for example row 15 of 100); row 8 hides it. A last visible position
                    // equal to itemCount also hides it.
                    if (lastVisiblePosition >= 12 && lastVisiblePosition != adapter.itemCount) {
                        binding.ymncSrpBackTopTopButton.show()
                    } else {
                        binding.ymncSrpBackTopTopButton.hide()
                    }
                }
            }
        }
    }

    private fun buildCategoryBarSwipeListener(): OnCategorySelectorSwipeListener {
        return object : OnCategorySelectorSwipeListener {
            override fun onCategorySelectorSwiped(view: View) {
                tracker.logCategorySelectorSwiped(conditionData)
            }
        }
    }

    /**
     * Maps each supported hint to the adapter view type of the row that shows it. Any other type
     * throws, so only these two types may be passed.
     */
    private fun buildFeatureHintScrollListener(type: MNCFeatureHintType): RecyclerView.OnScrollListener {
        // view type of the list item that carries the hint
        val viewType = when (type) {
            MNCFeatureHintType.ProductCompareDd -> 33
            MNCFeatureHintType.RelatedStoreDdLike -> 18
            else -> throw IllegalStateException("unsupported feature hint type")
        }

        return object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }

                // Only rows that are fully on screen count, and only once scrolling has stopped.
                val firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()

                for (position in firstPosition..lastPosition) {
                    if (adapter.getItemViewType(position) == viewType) {
                        adapter.showFeatureHint(type)
                        // After showing its hint, the listener removes itself, so each listener
                        // shows its hint at most once.
                        recyclerView.removeOnScrollListener(this)
                        break
                    }
                }
            }
        }
    }

    private fun cancelAllTask() {
        // Cancels and forgets the page request, then the backfill tasks, then the global-button
        // request.
        currentSearchProductRequest?.let {
            it.cancel()
            currentSearchProductRequest = null
        }

        cancelBackFillTasks()

        currentGlobalButtonRequest?.let {
            it.cancel()
            currentGlobalButtonRequest = null
        }
    }

    private fun cancelBackFillTasks() {
        // Cancels, by id, each task from the last backfill call.
        backFillTaskIdList?.let { taskIds ->
            taskIds.forEach {
                MonocleApiClient.cancelRequest(it)
            }
        }
    }

    private fun createTrackingParams(conditionData: MNCSearchConditionData): MNCTrackingParams {
        val keyword = conditionData.keyword

        // Store or seller pages use the Booth variants, others the plain listing variants. Within
        // each, an empty keyword means category listing, a leading # means hashtag, advanced
        // backfill sets only the no-result prefix, and anything else is a keyword search. For
        // example, "#sale" outside a store gives HashtagListing, and a null keyword inside a store
        // gives BoothCategoryListing.
        return if (conditionData.isInStoreOrSeller) {
            when {
                keyword.isNullOrEmpty() -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.BoothCategoryListing)
                    setQueryCountType(MNCQueryCountType.CategoryListing)
                    setSpaceId(MNCSpaceId.BoothCategoryListing)
                }
                keyword.startsWith("#") -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.BoothHashtagListing)
                    setQueryCountType(MNCQueryCountType.HashtagListing)
                    setSpaceId(MNCSpaceId.BoothHashtagListing)
                }
                // isAdvancedBackfill reads the backfill fields, which stay empty until a backfill
                // has arrived on this fragment. This branch sets only the event prefix.
                isAdvancedBackfill() -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.SearchNoResult)
                }
                else -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.BoothSearchListing)
                    setQueryCountType(MNCQueryCountType.SearchListing)
                    setSpaceId(MNCSpaceId.BoothSearchListing)
                }
            }
        } else {
            when {
                keyword.isNullOrEmpty() -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.CategoryListing)
                    setQueryCountType(MNCQueryCountType.CategoryListing)
                    setSpaceId(MNCSpaceId.CategoryListing)
                }
                keyword.startsWith("#") -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.HashtagListing)
                    setQueryCountType(MNCQueryCountType.HashtagListing)
                    setSpaceId(MNCSpaceId.HashtagListing)
                }
                isAdvancedBackfill() -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.SearchNoResult)
                }
                else -> MNCTrackingParams.buildTrackingParams {
                    setEventPrefix(TrackEventPrefix.SearchListing)
                    setQueryCountType(MNCQueryCountType.SearchListing)
                    setSpaceId(MNCSpaceId.SearchListing)
                }
            }
        }
    }

    private fun displayEmptyViewForNoContent() {
        // Cases are tried in order: store search, store home, category, filters, empty query, then
        // the general case. Each negative actionCode is one that onEmptyViewActionClicked()
        // switches on; for example, a store search with filters gives -8, which clears the filters
        // and reloads.
        val emptyViewHelper = MNCSrpEmptyViewHelper(conditionData)
        val emptyViewSpec: MNCEmptyViewPresentSpec = when {
            emptyViewHelper.searchInBooth -> when {
                emptyViewHelper.withFilters ->
                    MNCEmptyViewPresentSpec(
                        message = string(R.string.ymnc_search_no_content_in_booth_with_filters),
                        actionCode = -8,
                        actionText = string(R.string.ymnc_empty_action_with_filters),
                        onActionClicked = onEmptyViewActionClicked
                    )

                emptyViewHelper.searchInBoothCategory ->
                    MNCEmptyViewPresentSpec(
                        message = string(R.string.ymnc_search_no_content_in_booth_category, conditionData.getCategoryOrClusterName()),
                        actionCode = -7,
                        actionText = string(R.string.ymnc_search_global_all_in_store),
                        onActionClicked = onEmptyViewActionClicked
                    )

                else ->
                    MNCEmptyViewPresentSpec(
                        message = string(R.string.ymnc_search_no_content_in_booth),
                        actionCode = -6,
                        actionText = string(R.string.ymnc_search_global_all),
                        onActionClicked = onEmptyViewActionClicked
                    )
            }

            emptyViewHelper.inBoothHomePage ->
                MNCEmptyViewPresentSpec(
                    message = string(R.string.ymnc_search_no_content_in_booth_no_product),
                    actionCode = -4
                )

            // In a category, a known parent title produces a bolded suggestion to search the
            // parent. Either way the code is -10, which expands to the parent or drops the
            // category.
            emptyViewHelper.inCategory -> {
                val parentCategory = searchResult?.parentCategory?.title
                if (parentCategory != null) {
                    MNCEmptyViewPresentSpec(
                        message = string(R.string.ymnc_search_no_content_in_category_search_related, parentCategory),
                        actionCode = -10,
                        actionText = string(R.string.ymnc_search_related_category),
                        onActionClicked = onEmptyViewActionClicked,
                        styledText = parentCategory,
                        styleSpan = StyleSpan(Typeface.BOLD)
                    )
                } else {
                    MNCEmptyViewPresentSpec(
                        message = string(R.string.ymnc_search_no_content_in_category),
                        actionCode = -10,
                        actionText = string(R.string.ymnc_search_global_all),
                        onActionClicked = onEmptyViewActionClicked
                    )
                }
            }

            // With filters, the Sas property adds the alternative message and action; other
            // properties get only the clear-filters action.
            emptyViewHelper.withFilters -> when (MonocleEnvironment.appProperty) {
                MNCAppProperty.Sas -> MNCEmptyViewPresentSpec(
                    message = string(R.string.ymnc_search_no_content_filters),
                    actionCode = -5,
                    actionText = string(R.string.ymnc_empty_action_with_filters),
                    altMessage = string(R.string.ymnc_search_no_content_alternative_msg),
                    altActionText = string(R.string.ymnc_search_no_content_alternative_action),
                    onActionClicked = onEmptyViewActionClicked,
                    onAltActionClicked = onEmptyViewAltActionClicked
                )
                else -> MNCEmptyViewPresentSpec(
                    message = string(R.string.ymnc_search_no_content_filters),
                    actionCode = -5,
                    actionText = string(R.string.ymnc_empty_action_with_filters),
                    onActionClicked = onEmptyViewActionClicked
                )
            }

            emptyViewHelper.isEmptyQuery ->
                MNCEmptyViewPresentSpec(
                    message = string(R.string.ymnc_search_no_content),
                    actionCode = -4,
                    actionText = string(R.string.ymnc_empty_action_restart_search),
                    onActionClicked = onEmptyViewActionClicked
                )

            else -> when (MonocleEnvironment.appProperty) {
                MNCAppProperty.Sas -> MNCEmptyViewPresentSpec(
                    message = string(R.string.ymnc_search_no_content),
                    actionCode = -4,
                    actionText = string(R.string.ymnc_empty_action_restart_search),
                    altMessage = string(R.string.ymnc_search_no_content_alternative_msg),
                    altActionText = string(R.string.ymnc_search_no_content_alternative_action),
                    onActionClicked = onEmptyViewActionClicked,
                    onAltActionClicked = onEmptyViewAltActionClicked
                )
                else -> MNCEmptyViewPresentSpec(
                    message = string(R.string.ymnc_search_no_content),
                    actionCode = -4,
                    actionText = string(R.string.ymnc_empty_action_restart_search),
                    onActionClicked = onEmptyViewActionClicked
                )
            }
        }

        val uiSpec = conditionData.uiSpec
        // uiSpec overrides take precedence over the built spec for the message, the top padding
        // and whether the action shows.
        val finalEmptyViewSpec = emptyViewSpec.run {
            copy(
                message = uiSpec.emptyViewMessage ?: message,
                topPadding = uiSpec.emptyViewTopPadding ?: topPadding,
                showAction = uiSpec.showEmptyViewAction ?: showAction
            )
        }

        // A custom presenter may swap the spec; without one, the final spec is shown unchanged.
        emptyViewPresenter.showEmptyView(emptyView, customEmptyViewPresenter?.getEmptyViewSpec(finalEmptyViewSpec) ?: finalEmptyViewSpec)
        // Some cases also get the message box from displayEmptyViewMsgBox.
        if (emptyViewHelper.shouldDisplayEmptyMsgBox) {
            displayEmptyViewMsgBox()
        }

        setMenuVisibility(false)
        tracker.logEmptyView(conditionData)
        queryCountTypeForLog = MNCQueryCountType.NoResult
    }

    private fun displayEmptyViewMsgBox() {
        // The message box is shown once, below the filter bar, after the empty view has been laid out
        emptyView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Runs once: the listener removes itself on the first layout, so later layouts do
                // not show the box again.
                v.removeOnLayoutChangeListener(this)
                val keyword = conditionData.keyword
                when {
                    // A barcode search takes precedence over a keyword; with neither, the generic
                    // listing message is used.
                    !TextUtils.isEmpty(conditionData.barCode) ->
                        dialogBox.setContentText(string(R.string.ymnc_search_barcode_no_content_msg))
                    !TextUtils.isEmpty(keyword) ->
                        dialogBox.setContentText(
                            string(R.string.ymnc_search_no_content_msg, keyword)
                        )
                    else ->
                        dialogBox.setContentText(string(R.string.ymnc_listing_no_content_msg))
                }
                // The box spans the width of the empty view minus 20dp on each side.
                dialogBox.width = emptyView.measuredWidth - 20.getDpInt() * 2
                dialogBox.height = ViewGroup.LayoutParams.WRAP_CONTENT
                val locations = IntArray(2)
                filterBar.getLocationInWindow(locations)
                // Anchored just below the filter bar: with the bar at window y 200 and height 120,
                // the box's top is 320. A hidden bar adds no height.
                dialogBox.showAtLocation(
                    view, Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                    0, locations[1]
                    + (if (filterBar.visibility == View.VISIBLE) filterBar.measuredHeight else 0)
                )
            }
        })
    }

    private fun displayGlobalSearchButton() {
        // The request runs only for keyword searches inside a store or seller and outside a
        // duplicate group.
        if ( !conditionData.keyword.isNullOrEmpty() &&
            conditionData.isInStoreOrSeller &&
            conditionData.nddGroupId.isNullOrEmpty()) {
            // Skipped when the adapter's last row already has view type 8.
            if (adapter.getItemViewType(
                    adapter.getItemCount() - 1) != 8) {
                val searchData = conditionData.clone()
                // Inside a category or cluster, the request drops category, categoryExtra and
                // cluster; otherwise it drops the seller.
                conditionData.isInCategoryOrCluster().takeIf { it }?.let {
                    searchData.category = null
                    searchData.categoryExtra = null
                    searchData.cluster = null
                } ?: run {
                    searchData.seller = null
                }
                // Requests one item at offset 0. A total of 0 leaves the list as it is, any other
                // total passes the result to setStoreGlobalSearchData, and failures are ignored.
                searchData.setLimit(1)
                searchData.setOffset(0)
                searchData.spaceId = trackingParams.spaceId.toString()

                currentGlobalButtonRequest = dataSource.load(searchData, object: IMNCSrpDataLoadedListener {
                    override fun onSuccess(searchResult: MNCSearchResult?) {
                        if ( searchResult != null) {
                            if (searchResult.total == 0) {
                                return
                            }
                            adapter.setStoreGlobalSearchData(searchResult)
                        }
                    }

                    override fun onFailure(errorCode: Int, errorMessage: String?) {
                    }
                })
            }
        }
    }

    private fun fetchAdvancedBackfill() {
        // Earlier requests are cancelled first, so a stale page or backfill answer cannot arrive
        // after this one starts.
        cancelAllTask()
        cpBackfillProductData.clear()
        val cpDataMap = mutableMapOf<MNCAppProperty, MNCSearchConditionData>()
        if (shouldEnableCrossPropertyBackfill()) {
            // The current property comes first, followed by the configured cross-property ones
            val allBackfillProperties = mutableListOf<MNCAppProperty>().apply {
                add(MonocleEnvironment.appProperty)
                addAll(MonocleEnvironment.config.cpbProperties)
            }

            // Each property gets a fresh condition holding only the searchable keyword, the
            // spaceId and keyword refinement, so this page's filters, category and seller do not
            // narrow the backfill.
            allBackfillProperties.forEach { property ->
                MNCSearchConditionData().also { cpBackfillSearchData ->
                    cpBackfillSearchData.keyword = conditionData.getSearchableKeyword()
                    cpBackfillSearchData.spaceId = trackingParams.spaceId.toString()
                    cpBackfillSearchData.isKeywordRefineEnabled = true
                }.run { cpDataMap[property] = this }
            }
        }
        // The merchant request uses a limit of 10 at offset 0, and the property's decorator may
        // adjust it.
        val merchantData = if (shouldEnableMerchantBackfill()) {
            MNCSearchConditionData().also { merchantSearchData ->
                merchantSearchData.keyword = conditionData.getSearchableKeyword()
                merchantSearchData.setLimit(10)
                merchantSearchData.setOffset(0)
                merchantSearchData.spaceId = trackingParams.spaceId.toString()
                property.conditionDecorator.decorateSearchMerchant(merchantSearchData)
            }
        } else {
            null
        }
        // The returned ids are kept for cancellation. The response goes to
        // onAdvancedBackfillLoaded through WeakResponseListener.from.
        backFillTaskIdList = MonocleApiClient.getAdvancedBackfill(
            cpDataMap,
            merchantData,
            WeakResponseListener.from(onAdvancedBackfillLoaded)
        )
    }

    /**
     * Callbacks the host implements to navigate away from this page and to hear about condition
     * changes.
     */
    interface IMNCSearchPerformListener {
        fun editSearchKeyword()

        fun notifySearchConditionChanged(conditionData: MNCSearchConditionData)

        fun showSearchPage(conditionData: MNCSearchConditionData)

        /**
         * The default returns an empty map; callers turn the returned map into the logged target
         * type.
         */
        fun showProductItemPage(product: MNCProduct): HashMap<String, Any> {
            return hashMapOf()
        }

        /**
         * Called to open the price comparison page for a partner's item.
         * */
        fun showPriceComparePage(condition: MNCPartnerSearchConditionData)

        /**
         * Called when user needs to navigate to another destination described by [args].
         * */
        fun showOtherPage(args: Bundle): HashMap<String, Any>?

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
         * The other-page keys match the literal "other_page_type" and "other_page_data" strings
         * that the click handlers put into their bundles.
         */
        companion object {
            const val DESTINATION_TYPE_BROWSER = 1
            const val DESTINATION_TYPE_NONE = 2
            const val KEY_DESTINATION_TYPE = "destinationType"

            const val KEY_OTHER_PAGE_DATA = "other_page_data"
            const val KEY_OTHER_PAGE_TYPE = "other_page_type"
        }
    }

    /**
     * Fills in a missing category title, from the search result's category info when there is one,
     * otherwise with a fallback error title.
     */
    private fun handleCategoryInfoIfCategoryNoTitle(result: MNCSearchResult?) {
        // Only a category already on the condition is touched. For example, an empty title with a
        // result whose categoryInfo starts with Phones becomes Phones, an empty title with a null
        // result becomes the error title, and an existing real title is kept.
        val category = conditionData.category ?: return
        val title = category.title
        val errorTitle = string(R.string.ymnc_category_title_error)

        if (result == null) {
            if (title.isEmpty()) {
                category.title = errorTitle
            } else {
                return
            }
        } else {
            val categoryInfo = result.categoryInfo
            if (categoryInfo.isNotEmpty()) {
                // An earlier error title counts as missing, so a later successful load can replace
                // it.
                if (title.isEmpty() || title == errorTitle) {
                    category.title = categoryInfo.first().title
                } else {
                    return
                }
            } else {
                return
            }
        }

        // Reached only when the title changed, so the host hears about each change once.
        searchPerformListener?.notifySearchConditionChanged(conditionData)
    }

    private fun handleDataFromBack() {
        // The list is restored from the kept adapter, so this only hides the empty view and logs
        // the screen view without a result.
        emptyView.isVisible = false
        logScreenView(null)
        searchExtListener?.onDataReload(conditionData, "back")
    }

    private fun handleRefresh(byUserSwipe: Boolean) {
        // Order matters: pending requests are cancelled and offset is reset before the new
        // first-page request is issued.
        cancelAllTask()
        offset = 0
        adapter.notifyLoadMoreStarted()

        // Pull-to-refresh shows its own spinner, so the full loading view appears only for other
        // reloads.
        if (!byUserSwipe) {
            loadingView.isVisible = true
        }

        emptyView.isVisible = false
        dialogBox.dismiss()

        isLoading.value = true
        // Clearing the flag lets the new first page log a screen view.
        screenViewLogged = false
        if (enableTelemetry) {
            TelemetryTracker.startDurationEvent("search_page_first_load")
        }
        // The limit of 20 matches the offset of 20 that onFirstPageLoaded sets on success.
        conditionData.setLimit(20)
        conditionData.setOffset(offset)
        conditionData.spaceId = trackingParams.spaceId.toString()
        // The response goes to onFirstPageLoaded through WeakSrpDataLoadedListener.from.
        currentSearchProductRequest = dataSource.load(conditionData, WeakSrpDataLoadedListener.from(onFirstPageLoaded))
    }

    private fun handleSellerName(result: MNCSearchResult) {
        val sellerList = result.sellers
        // In store or seller searches with a non-empty name, the first seller's storeName and
        // logoUrl are copied onto the seller of both the snapshot and the live condition. Only the
        // change to the live condition is reported to the host.
        val merchant = if (sellerList.isNotEmpty()) sellerList[0] else null
        val sellerName = merchant?.storeName

        originalConditionData?.let { original ->
            if (original.isInStoreOrSeller) {
                if (merchant != null && sellerName.isNullOrEmpty().not()) {
                    original.seller = original.seller?.copy(
                        name = sellerName,
                        logoUrl = merchant.logoUrl,
                    )
                }
            }
        }

        conditionData.also { conditionData ->
            if (conditionData.isInStoreOrSeller) {
                if (merchant != null && sellerName.isNullOrEmpty().not()) {
                    conditionData.seller =
                        conditionData.seller?.copy(name = sellerName, logoUrl = merchant.logoUrl)
                    searchPerformListener?.notifySearchConditionChanged(conditionData)
                }
            }
        }
    }

    private fun handleBackfill(result: MNCSearchResult?) {
        // Only the first backfill entry matters. An all-site backfill drops category, cluster and
        // categoryExtra, a ClusterAll status clears all filters, and the host is told whenever an
        // entry exists.
        result?.backFill?.firstOrNull()?.let { backFill ->
            if (backFill.isAllSiteSearch) {
                conditionData.category = null
                conditionData.cluster = null
                conditionData.categoryExtra = null
            }

            if (backFill.status == MNCBackfillStatus.ClusterAll) {
                conditionData.filterSet.clearAll()
            }

            searchPerformListener?.notifySearchConditionChanged(conditionData)
        }
    }

    private fun isAdvancedBackfill(): Boolean {
        // True once backfill data exists: any Cp entry, or a merchant result that has sellers.
        return cpBackfillProductData.isNotEmpty() || merchantBackfillData?.sellers?.isNotEmpty() == true
    }

    @Synchronized
    private fun logScreenView(result: MNCSearchResult?) {
        // The first call after a reset wins; @Synchronized makes the check-and-set atomic between
        // callers.
        if (screenViewLogged) return
        screenViewLogged = true
        tracker.logScreen(conditionData, result)
    }

    private fun onCpHeaderEmptyViewActionClicked(): (Int) -> Unit = {
        searchPerformListener?.editSearchKeyword()
    }

    // Action ids are the negative codes reported by the empty view.
    private fun onEmptyViewActionClicked(): (Int) -> Unit = onAction@{ action ->
        tracker.logEmptyViewAction(conditionData, action)
        // Every action is logged first, including those that only open keyword editing.
        when (action) {
            -10 -> {
                val parentCategory = searchResult?.parentCategory
                // For -10, a parent category with a level above 0 (for example level 2) opens a
                // new search for it without reloading here; a level of 0 or a missing parent drops
                // the category and reloads.
                if (parentCategory != null && (parentCategory.level ?: 0) > 0) {
                    updateCategoryAndShowSRP(parentCategory, MNCSearchConditionData.SrpEntry.CategoryExpand)
                    return@onAction
                }
                conditionData.category = null
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
            -8, -5 -> {
                // -8 and -5 clear all filters, notify the host and show a success toast before the
                // reload.
                conditionData.filterSet.clearAll()
                searchPerformListener?.notifySearchConditionChanged(conditionData)
                MonocleEnvironment.showToast(
                    MNCToastType.Success,
                    string(R.string.ymnc_filter_cleared_message),
                    binding.root,
                )
            }
            -7 -> {
                conditionData.category = null
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
            -6 -> {
                conditionData.seller = null
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
            else -> {
                // Any other code opens keyword editing and skips the reload.
                searchPerformListener?.editSearchKeyword()
                return@onAction
            }
        }
        // The listed actions finish by reporting a reload reason and refreshing this page with the
        // full loading view.
        searchExtListener?.onDataReload(conditionData, IMNCSearchExtListener.getReloadReason(action))
        handleRefresh(false)
    }

    private fun onEmptyViewAltActionClicked(): (Int) -> Unit = { action ->
        if (action == -11 || action == -5 || action == -4) {
            val emptyViewBestPriceUrl = property.emptyViewBestPriceUrl
            if (!emptyViewBestPriceUrl.isNullOrEmpty()) {
                showWebPage(emptyViewBestPriceUrl)
            }
        }
    }

    private fun onLoadMoreTriggered(): () -> Unit = onLoadMore@{
        // A request that is already running blocks another.
        if (isLoading.value == true) return@onLoadMore
        // A page is requested only when totalCount is not 0 and offset is below it: a total of 45
        // with offset 40 loads, while offset 60 does not. A total of -1 never passes, because
        // offset never drops below 0.
        if (adapter.totalCount != 0 && offset < adapter.totalCount) {
            // The request and the spinner change are posted to run after the current scroll
            // callback, because RecyclerView rejects adapter updates made inside one.
            recyclerView.post {
                if (enableTelemetry) {
                    TelemetryTracker.startDurationEvent("search_query_response")
                }
                adapter.setLoadingMoreVisible(true)
                conditionData.setLimit(20)
                conditionData.setOffset(offset)
                conditionData.spaceId = trackingParams.spaceId.toString()
                currentSearchProductRequest = dataSource.load(conditionData, onLoadMoreFinished)
            }
            tracker.logLoadMore(conditionData, offset)
            // Set at once, before the posted block runs, so further triggers during the same
            // scroll are ignored.
            isLoading.value = true
        } else {
            // At the end of the list, isLoading is cleared.
            isLoading.value = false
        }
    }

    private fun openItemPage(
        product: MNCProduct,
        atPosition: Int,
        clickedView: View,
    ) {
        var i13nTargetType: String? = null
        // Inside a duplicate group, or for a product that is not a duplicate, the item page opens.
        // A duplicate outside a group opens a search of its duplicateGroupId instead.
        if (conditionData.nddGroupId.isNullOrEmpty().not() || product.isDuplicateItem.not()) {
            // The row is marked as browsed before navigation.
            adapter.setBrowsedItem(atPosition, product)

            val map = searchPerformListener?.showProductItemPage(product)
            val propertyValue =
                product.property?.value ?: MonocleEnvironment.appProperty.name
            i13nTargetType = MNCTrackEventUtils.getI13nTargetType(map, propertyValue)
        } else {
            // This local clone shadows the field only inside the else branch; the log below uses
            // the page's own condition.
            val conditionData = this.conditionData.clone()
            conditionData.nddGroupId = product.duplicateGroupId
            searchPerformListener?.showSearchPage(conditionData)
        }

        searchExtListener?.onItemClicked(clickedView, product, atPosition)
        tracker.logItemClicked(conditionData, product, adapter.getProductPosition(atPosition), i13nTargetType)
    }

    fun onMoreManyColorsClicked(position: Int) {
        tracker.logMoreManyColorsClicked(conditionData, adapter.getProductPosition(position))
    }

    private fun showWebPage(url: String) {
        if (searchPerformListener?.showWebPage(url) != true) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Writes the visibility only when it actually changes.
     */
    private fun setLoadingViewVisibility(shouldShow: Boolean) {
        if (loadingView.isVisible != shouldShow) {
            loadingView.isVisible = shouldShow
        }
    }

    private fun openSimilarProductListDialog(product: MNCProduct, defaultExpanded: Boolean) {
        // Showing a DialogFragment after state is saved throws IllegalStateException, so the panel
        // is not opened at that point.
        if (childFragmentManager.isStateSaved) {
            return
        }
        // Whether the compare button appears depends on the theme, the display mode, the condition
        // and the product.
        val shouldShowCompareButton = ViewUtils.shouldShowCompareButton(
            requireThemedContext(),
            adapter.displayMode,
            conditionData,
            product
        )
        // The panel lists products in List mode whatever this page's display mode is.
        val dialog = MNCSimilarProductsFragment.Builder()
            .setProduct(product)
            .setDisplayMode(MNCDisplayMode.List)
            .setDefaultExpanded(defaultExpanded)
            .setEnableSheetBackgroundTopRounded(property.isEnableSheetBackgroundTopRounded)
            .setEnableProductComparison(shouldShowCompareButton)
            .setCustomTrackingParams(trackingParams)
            .setForceThemeId(conditionData.uiSpec.forceThemeId)
            .build()
        similarProductListDialog = dialog
        // Optional trackers are attached only when the host supplied them.
        similarProductsTracker?.let(dialog::addTracker)
        productCompareTracker?.let(dialog::setProductCompareTracker)
        dialog.setSearchPerformListener(onSimilarProductsEvent)
        dialog.show(childFragmentManager, "MNCSimilarProductsFragment")
    }

    private fun setupAttributeSelectorBar() {
        // Stays hidden until updateAttributeSelectorBar decides the result calls for it.
        binding.ymncAttributeSelectorBar.apply {
            setOnFilterConfirmListener(this@MNCSearchFragment)
            visibility = View.GONE
            attributeSelectorBar = this
        }
    }

    private fun setupBackToTopButton() {
        val button = binding.ymncSrpBackTopTopButton.apply {
            // When uiSpec hides the button, this returns from the whole method, so no click
            // listener or margin is set.
            if (!conditionData.uiSpec.isShowBackToTopButton) {
                visibility = View.GONE
                return
            }
        }.also {
            // A click hides the button and scrolls the list to the top.
            backToTopButtonOnClickListener = View.OnClickListener { view ->
                it.hide()
                scrollToTopBehavior.scrollToTop()
            }
        }
        button.setOnClickListener(backToTopButtonOnClickListener)
        // A positive gap adds that many dp to a 16dp base margin; for example, a gap of 24 gives a
        // 40dp bottom margin, converted to pixels.
        if (conditionData.uiSpec.backToTopGap > 0) {
            val baseValue = getDpInt(16)
            val extraValue = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                conditionData.uiSpec.backToTopGap.toFloat(),
                resources.displayMetrics
            ).toInt()
            button.layoutParams = (button.layoutParams as CoordinatorLayout.LayoutParams).apply {
                bottomMargin = baseValue + extraValue
            }
        }
    }

    private fun setupDefaultFilter() {
        // An empty filter set gets the defaults; otherwise applyAvailableSort adjusts the sort for
        // this property.
        if (conditionData.filterSet.isEmpty()) {
            conditionData.applyDefaultFilterSet()
        } else {
            conditionData.applyAvailableSort(property)
        }
    }

    private fun setupFilterBar() {
        binding.ymncFilterBar.apply {
            setPromoButtonDelegate(promoButtonDelegate)
            setTracker(tracker)
            // Dialogs opened from the filter bar use this fragment's child manager, held through a
            // WeakReference.
            setFragmentManager(WeakReference(childFragmentManager))
            setOnFilterOpenListener(this@MNCSearchFragment)
            setOnFilterConfirmListener(this@MNCSearchFragment)
            // INVISIBLE keeps the bar in the layout until enableStickyBars shows or hides it.
            visibility = View.INVISIBLE
            filterBar = this
        }
    }

    private fun setupFloatingPagination() {
        if (conditionData.uiSpec.isShowFloatPagination) {
            binding.ymncFloatingPagination.setup(recyclerView, layoutManager)
            // On a return with results, the kept total is shown again without a new load.
            if (fromBackStack && adapter.totalCount > 0) {
                binding.ymncFloatingPagination.setTotalCount(adapter.totalCount)
            }
        }
    }

    private fun setupLayoutManager() {
        val displayMode = adapter.displayMode
        // The span count follows the display mode.
        val spanCount = displayMode.getSpanCount()
        SrpGridLayoutManager(
            requireContext(),
            spanCount
        ).apply {
            spanSizeLookup = itemLayoutConfig.createSpanSizeLookup(spanCount, adapter)
            // The new manager also goes into the field, because other code reads layoutManager.
            layoutManager = this
            recyclerView.layoutManager = this
        }

        // The old decoration is removed first, so decorations do not pile up across mode changes.
        currentItemDecoration?.let(recyclerView::removeItemDecoration)
        itemLayoutConfig.createItemDecoration(spanCount).let {
            currentItemDecoration = it
            recyclerView.addItemDecoration(it)
        }
        recyclerView.apply {
            // Clearing removes every scroll listener, including the attribute selector and feature
            // hint listeners added elsewhere, before the preload, back-to-top and dynamic ads
            // listeners are added back.
            clearOnScrollListeners()
            addOnScrollListener(buildPreloadScrollListener())
            if (conditionData.uiSpec.isShowBackToTopButton) {
                addOnScrollListener(buildBackToTopScrollListener())
            }
            addOnScrollListener(SrpDynamicAdsBehavior(this@MNCSearchFragment.adapter))
            // Background styling is applied for the current display mode.
            SrpBackgroundBehavior(requireThemedContext()).setup(this, displayMode)
        }
    }

    private fun setupLoadingView() {
        binding.ymncSrpLoadingView.apply {
            visibility = View.GONE
            // A clickable loading view consumes touches while it covers the list.
            isClickable = true
            loadingView = this
        }
    }

    private fun setupRecyclerViewAndAdapter() {
        // First display: build the adapter, apply the default filters and start the first load.
        if (!::adapter.isInitialized) {
            emptyView.visibility = View.GONE
            adapter = ProductListAdapter(
                requireThemedContext(),
                property,
                dataSource,
                tracker
            )
            setupDefaultFilter()
            searchExtListener?.onDataReload(conditionData, "first_display")
            handleRefresh(false)
        } else {
            // Return with a kept adapter: -1 rebuilds the error view, backfill data or a positive
            // total restores the list, and 0 rebuilds the no-content view.
            if (adapter.totalCount == -1) {
                displayEmptyViewForError(errorStatusCode)
            } else if (cpBackfillProductData.isNotEmpty()) {
                handleDataFromBack()
            } else if (adapter.totalCount == 0) {
                displayEmptyViewForNoContent()
            } else {
                handleDataFromBack()
            }
            // The menu, filter bar, attribute selector and sticky bars are refreshed to match the
            // kept state.
            requireActivity().invalidateOptionsMenu()
            updateFilterBar()
            updateAttributeSelectorBar()
            enableStickyBars(conditionData.uiSpec.isShowFilterBar)
        }

        // Listeners are set on both paths, so a kept adapter is re-wired to this fragment's
        // current fields.
        adapter.apply {
            setCustomIntentDdPresenter(customIntentDdPresenter)
            setSearchExtListener(searchExtListener)
            setSrpRequestListener(srpLazyRequestListener)
            setSearchItemDecorator(searchItemDecorator)
            setOnCategoryButtonClickListener(onCategoryButtonClicked)
            setOnCategoryBarSwipeListener(buildCategoryBarSwipeListener())
            setMoreButtonClickListener(this@MNCSearchFragment)
            setOnFilterConfirmListener(this@MNCSearchFragment)
            setOnImageScrollListener(onProductImageScrolled)
            setOnEmptyViewActionClickListener(onCpHeaderEmptyViewActionClicked)
            setOnEmptyViewAltActionClickListener(onEmptyViewAltActionClicked)
            setOnCpProductsScrollListener(onCpProductsScrolled)
            setOnFeaturedProductsScrollListener(onFeaturedProductsScrolled)
            eventHub { setupRecyclerViewEventHub(this@MNCSearchFragment, this) }
        }

        // The layout manager is in place before the adapter is attached.
        setupLayoutManager()
        recyclerView.adapter = adapter
    }

    private fun setupSwipeRefreshLayout() {
        // uiSpec decides whether pull-to-refresh is available; when it is disabled, no listener is
        // set.
        binding.ymncSrpSwiperefresh.isEnabled = conditionData.uiSpec.isSwipeRefreshEnabled
        if (!binding.ymncSrpSwiperefresh.isEnabled) return

        binding.ymncSrpSwiperefresh.setOnRefreshListener {
            // Pull-to-refresh resets the query count type to None, reports the reload and
            // refreshes without the full loading view.
            queryCountTypeForLog = MNCQueryCountType.None
            searchExtListener?.onDataReload(conditionData, "pull_to_refresh")
            handleRefresh(byUserSwipe = true)
        }

        binding.ymncSrpSwiperefresh.setColorSchemeColors(
            requireThemedContext().getStyledAttrs().getColor(R.attr.ymncLinkActive),
        )
    }

    /**
     * Should show cross property back fill or not.
     * Requires the feature config to be on, and then either:
     *  1. backfill is 1, or
     *  2. backfill is -1, the keyword is not empty, not in store or seller,
     *     no campaign and no filter changes other than sort type
     * */
    private fun shouldEnableCrossPropertyBackfill(): Boolean {
        // The config switch is checked first. With it on, backfill 1 turns the feature on, and -1
        // allows it for a keyword search outside stores with no campaign and no filter changes
        // other than sort. For example, -1 with keyword "shoes" and only the sort changed
        // qualifies, while 0 does not.
        if (!MonocleEnvironment.config.isEnableCrossPropertyBackFill) return false
        return conditionData.backfill == 1 || (
            conditionData.backfill == -1 &&
                !TextUtils.isEmpty(conditionData.keyword) &&
                !conditionData.isInStoreOrSeller &&
                conditionData.campaign == null &&
                !conditionData.isFilterChangedExceptSortType
            )
    }

    /**
     * Should show merchant back fill or not.
     * Condition :
     *  1. feature config is on
     *  2. backfill must be not 0
     *  3. keyword is not empty
     *  4. not in store or seller
     *  5. no filter changes other than sort type
     *  6. no campaign
     * */
    private fun shouldEnableMerchantBackfill(): Boolean {
        // Same checks as the cross-property backfill, except that any backfill value other than 0
        // passes and the property's isShowMerchantBackfill flag takes the place of the config
        // switch.
        return MonocleEnvironment.appProperty.isShowMerchantBackfill &&
            // For all cases, only 0 cancel both CPBF and MBF
            conditionData.backfill != 0 &&
            !TextUtils.isEmpty(conditionData.keyword) &&
            !conditionData.isInStoreOrSeller &&
            conditionData.campaign == null &&
            !conditionData.isFilterChangedExceptSortType
    }

    private fun shouldShowAttributeSelector(): Boolean {
        // Requires snd filters, a search outside stores, and one of: a keyword, a cluster without
        // a valid category, or qualification for free shipping. A keyword search with snd filters
        // shows the bar; the same search inside a store does not.
        val hasSndFilters = !searchResult?.sndFilters.isNullOrEmpty()
        val inSellerOrStore = conditionData.isInStoreOrSeller
        val hasKeyword = conditionData.hasKeyword
        val hasCluster = conditionData.hasCluster && !conditionData.hasValidCategory
        val prioritizeFreeShipping = conditionData.qualifiedForFreeShipping()
        return hasSndFilters && !inSellerOrStore &&
            (hasKeyword || hasCluster || prioritizeFreeShipping)
    }

    private fun showAgeVerificationIfNeeded(mncSearchResult: MNCSearchResult): Boolean {
        // Only the result's first category is checked; with no category, no verification is shown.
        return mncSearchResult.categoryInfo.firstOrNull()?.let { category ->
            if (category.isAdult && conditionData.uiSpec.isRestrictedMaskEnabled) {
                searchPerformListener?.showAgeVerificationPage(conditionData)
                return true
            }
            return false
        } ?: false
    }

    private fun showFeatureHintIfNeeded() {
        // If the list is laid out with no layout pending, the hints are set up now; otherwise the
        // same steps run once on the next layout.
        recyclerView.takeIf { view ->
            if (view.isLaidOut && !view.isLayoutRequested) {
                true
            } else {
                view.addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int,
                        ) {
                            view.removeOnLayoutChangeListener(this)
                            // Add-to-cart takes priority over the long-click hint, and at most one
                            // of the two is shown.
                            if (MNCFeatureHintManager.canShowFeatureHint(
                                    MNCFeatureHintType.AddToCart,
                                )
                            ) {
                                adapter.showFeatureHint(MNCFeatureHintType.AddToCart)
                            } else if (
                                MNCFeatureHintManager.canShowFeatureHint(
                                    MNCFeatureHintType.SrpItemLongClick,
                                )
                            ) {
                                adapter.showFeatureHint(
                                    MNCFeatureHintType.SrpItemLongClick,
                                )
                            }

                            // The compare and related-store hints wait, through scroll listeners,
                            // for their rows to be fully on screen.
                            if (MNCFeatureHintManager.canShowFeatureHint(
                                    MNCFeatureHintType.ProductCompareDd,
                                )
                            ) {
                                recyclerView.addOnScrollListener(
                                    buildFeatureHintScrollListener(
                                        MNCFeatureHintType.ProductCompareDd,
                                    ),
                                )
                            }

                            if (MNCFeatureHintManager.canShowFeatureHint(
                                    MNCFeatureHintType.RelatedStoreDdLike,
                                )
                            ) {
                                recyclerView.addOnScrollListener(
                                    buildFeatureHintScrollListener(
                                        MNCFeatureHintType.RelatedStoreDdLike,
                                    ),
                                )
                            }
                        }
                    },
                )
                false
            }
        }?.also { view ->
            if (MNCFeatureHintManager.canShowFeatureHint(MNCFeatureHintType.AddToCart)) {
                adapter.showFeatureHint(MNCFeatureHintType.AddToCart)
            } else if (
                MNCFeatureHintManager.canShowFeatureHint(MNCFeatureHintType.SrpItemLongClick)
            ) {
                adapter.showFeatureHint(
                    MNCFeatureHintType.SrpItemLongClick,
                )
            }

            if (MNCFeatureHintManager.canShowFeatureHint(MNCFeatureHintType.ProductCompareDd)) {
                recyclerView.addOnScrollListener(
                    buildFeatureHintScrollListener(MNCFeatureHintType.ProductCompareDd),
                )
            }

            if (MNCFeatureHintManager.canShowFeatureHint(MNCFeatureHintType.RelatedStoreDdLike)) {
                recyclerView.addOnScrollListener(
                    buildFeatureHintScrollListener(MNCFeatureHintType.RelatedStoreDdLike),
                )
            }
        }
    }

    private fun updateAttributeSelectorBar() {
        // The bar is shown only when shouldShowAttributeSelector agrees; its data is then set and
        // its scroll listener replaced.
        searchResult?.takeIf { shouldShowAttributeSelector() }
            ?.also { result ->
                attributeSelectorBar.setData(
                    dataSource,
                    conditionData,
                    result,
                    trackingParams,
                    sndFilterMatchingRule,
                )
                attributeSelectorBar.isVisible = true
                attributeSelectorBarScrollListener?.let(recyclerView::removeOnScrollListener)
                val listener = buildAttributeSelectorBarScrollListener()
                recyclerView.addOnScrollListener(listener)
                attributeSelectorBarScrollListener = listener
            } ?: run {
            // Otherwise the bar is hidden and its listener removed.
            attributeSelectorBar.isVisible = false
            attributeSelectorBarScrollListener?.also {
                recyclerView.removeOnScrollListener(it)
            }
        }
    }

    private fun updateCategoryAndShowSRP(
        category: MNCCategory?,
        srpEntry: MNCSearchConditionData.SrpEntry?,
    ) {
        // Without a host there is nowhere to show the page, so nothing happens.
        val searchPerformListener = searchPerformListener ?: return

        val conditionData = conditionData.clone().apply {
            // A null entry is stored as None.
            this.srpEntry = srpEntry ?: MNCSearchConditionData.SrpEntry.None
            this.category = category

            val oldData = this@MNCSearchFragment.conditionData

            val oldCategory = oldData.category
            val newCategory = this.category

            // set cid path if entry is from category narrow down or expand
            if (srpEntry == SrpEntry.CategoryNarrowDown ||
                srpEntry == SrpEntry.CategoryExpand
            ) {
                // Narrowing down or expanding carries the current category's cidPath over to the
                // new category.
                if (oldCategory != null && newCategory != null) {
                    newCategory.cidPath = oldCategory.cidPath
                }
            }
            if (srpEntry == SrpEntry.CategoryNarrowDown ||
                srpEntry == SrpEntry.CategoryNarrowDownFromDialog ||
                srpEntry == SrpEntry.CategoryExpand
            ) {
                // Any category change from these entries clears the categoryExtra display name.
                this.categoryExtra?.displayName = null
            }

            // The chosen category is appended to the new category's path and also to the current
            // page's category, which is this page's live object.
            category?.let { newCategory?.addCategoryPath(it) }

            category?.let { oldCategory?.addCategoryPath(it) }
        }
        searchPerformListener.showSearchPage(conditionData)
    }

    /**
     * Reads the adapter's mode, so the adapter must exist.
     */
    val displayMode: MNCDisplayMode get() = adapter.displayMode

    internal val isFromBackStack: Boolean get() = fromBackStack

    private fun updateFilterBar() {
        // Defaults are applied first, so an empty filter set is filled before the bar reads it.
        setupDefaultFilter()
        filterBar.setData(
            conditionData,
            this.searchResult,
            MNCUiFilterSet.createDefaultFilterSet(conditionData),
            this.eventFilters,
            this.extraFilters,
            getTrackingParams()
        )
        // The feature cue is set up against the refreshed bar and the empty view.
        featureCueBehavior.setup(filterBar, emptyView, conditionData)
    }

    fun addProductCompareTracker(tracker: IMNCProductCompareTracker) {
        this.productCompareTracker = tracker
    }

    fun addSimilarProductsTracker(tracker: IMNCSimilarPanelTracker) {
        this.similarProductsTracker = tracker
    }

    /**
     * Extra trackers are kept only while the tracker is still the default composite; after
     * setTracker installs another type, they are dropped.
     */
    fun addTracker(tracker: IMNCSrpTracker) {
        (this.tracker as? SrpCompositeTracker)?.add(tracker)
    }

    fun enableStickyBars(showFilterBar: Boolean) {
        // Offsets stack: the filter bar height when the bar is shown, plus one more height for a
        // visible attribute bar. With height H and both bars, the attribute bar sits at H and the
        // list and empty view at 2H; with only the filter bar, both sit at H; with the filter bar
        // off and the attribute bar visible, the attribute bar sits at 0 and the list at H.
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
     * Before onCreate sets conditionData, the condition is read from the arguments, and this
     * throws if they hold none.
     */
    val searchCondition: MNCSearchConditionData
        get() = if (this::conditionData.isInitialized)
            conditionData
        else
            requireNotNull(arguments?.getParcelable<MNCSearchConditionData>("arg_search_conditions"))

    val title: String?
        get() {
            val condition = searchCondition
            // A campaign page is titled with its keyword or the campaign header. Otherwise the
            // title is the category or cluster name, then the seller name, else an empty string.
            return if (condition.campaign != null) {
                condition.keyword.takeIf { !it.isNullOrEmpty() }
                    ?: string(R.string.ymnc_campaign_srp_header)
            } else if (condition.isInCategoryOrCluster()) {
                condition.getCategoryOrClusterName()
            } else if (condition.isInStoreOrSeller) {
                condition.getSellerName()
            } else {
                ""
            }
        }

    // Before onCreate has set them, the params are built from the current search condition
    fun getTrackingParams(): MNCTrackingParams =
        if (this::trackingParams.isInitialized) trackingParams else createTrackingParams(searchCondition)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Smart collection data is prefetched when uiSpec shows it; this relies on conditionData
        // having been set in onCreate.
        if (this.conditionData.uiSpec.isShowSmartCollection) {
            MNCSmartCollectionDataManager.prefetch()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // LocalBroadcastManager keeps one instance per application, so registering with this
        // context and unregistering with the application context in onDetach reach the same
        // manager.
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

        // Reset on each creation; onStop sets it again.
        fromBackStack = false
        val args = arguments
        args?.let {
            // Missing condition data fails immediately with a clear message.
            val conditionData = checkNotNull(
                it.getParcelable<MNCSearchConditionData>(
                    "arg_search_conditions"
                )
            ) { "searchConditionData is missing" }
            this.conditionData = conditionData
            trackingParams = createTrackingParams(conditionData)
        }
        property = MonocleEnvironment.appProperty

        // The default composite gets the built-in tracker; a host tracker of any other type turns
        // i13n and telemetry off.
        if (tracker is SrpCompositeTracker) {
            (tracker as SrpCompositeTracker).add(MNCSrpDefaultTracker(this))
        } else {
            conditionData.uiSpec.shouldLogI13n = false
            enableTelemetry = false
        }

        // The property's decorator adjusts uiSpec before fixedWording and the other uiSpec values
        // are read.
        property.conditionDecorator.decorateUiSpec(conditionData)

        fixedWording = conditionData.uiSpec.fixedWording?.let {
            if (it.showOnlyOnce) {
                conditionData.uiSpec.fixedWording = null
            }
            it
        }

        // Category narrow-down entries and duplicate-group pages do not set the query count type
        // here; other entries take it from the tracking params, or None.
        if (conditionData.srpEntry != MNCSearchConditionData.SrpEntry.CategoryNarrowDown &&
            conditionData.srpEntry != MNCSearchConditionData.SrpEntry.CategoryNarrowDownFromDialog &&
            conditionData.nddGroupId.isNullOrEmpty()
        ) {
            queryCountTypeForLog = getTrackingParams().queryCountType ?: MNCQueryCountType.None
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Feature cues are wired to the fragment's transition, whether it runs as an Animation or
        // an Animator.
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
        // Plain inflation; theming comes from the inflater returned by onGetLayoutInflater.
        return inflater.inflate(R.layout.ymnc_fragment_search, container, false)
    }

    override fun onDestroy() {
        // Host callbacks and cached backfill data are released when the fragment itself is
        // destroyed.
        searchPerformListener = null
        searchExtListener = null
        searchItemDecorator = null
        customCategoryOrderLoader = null
        attributeSelectorBarScrollListener = null
        cpBackfillProductData.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Hints and dialogs are dismissed first, then pending requests are cancelled and the
        // adapter's destroy runs; the adapter object itself stays on the fragment for a later
        // view.
        MNCFeatureHintManager.removeAll()
        if (dialogBox.isShowing) dialogBox.dismiss()
        if(similarProductListDialog?.isVisible == true) {
            // dismissAllowingStateLoss lets this run even after state has been saved.
            similarProductListDialog?.dismissAllowingStateLoss()
        }
        cancelAllTask()
        adapter.destroy()
        backToTopButtonOnClickListener = null

        super.onDestroyView()
    }

    override fun onDetach() {
        LocalBroadcastManager.getInstance(ContextRegistry.applicationContext)
            .unregisterReceiver(scrollToTopBehavior)
        super.onDetach()
    }

    override fun onFilterClicked(view: View, filterTitle: String) {
        // The display-mode control toggles the mode. Other filter buttons only log their title,
        // and an empty title logs nothing.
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
        // The confirmed set is copied into the live condition, and it must be an MNCUiFilterSet.
        conditionData.filterSet.copyFrom(filterSet as MNCUiFilterSet)
        filterBar.setData(
            conditionData,
            searchResult,
            MNCUiFilterSet.createDefaultFilterSet(conditionData),
            eventFilters,
            extraFilters,
            getTrackingParams()
        )

        searchExtListener?.onDataReload(conditionData, "filter_changed")
        // The page reloads with the full loading view, and then the host hears about the new
        // condition.
        handleRefresh(false)
        searchPerformListener?.notifySearchConditionChanged(conditionData)
        queryCountTypeForLog = MNCQueryCountType.None
        // Sort and event changes are not logged here; the event path sends its own event.
        when (filterType) {
            MNCFilterType.Sort -> Unit
            MNCFilterType.Event -> Unit
            else -> tracker.logFiltersConfirmed(conditionData, filterType, filterSet)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        var layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflated views use the Monocle style with uiSpec's forced theme, so conditionData must
        // already be set by onCreate.
        val contextThemeWrapper = requireContext().withMonocleStyle(
            conditionData.uiSpec.forceThemeId
        )
        layoutInflater = layoutInflater.cloneInContext(contextThemeWrapper)
        return layoutInflater
    }

    override fun onMoreButtonClicked(product: MNCProduct, action: MNCMoreButtonAction) {
        // Notify goes to the configured delegate, or to the item page when there is none; Similar
        // opens the panel collapsed; every action is logged.
        if (action === MNCMoreButtonAction.Notify) {
            val delegate = MonocleEnvironment.config.moreButtonDelegate
            if (delegate != null) {
                delegate.notifyReplenish(product)
            } else {
                searchPerformListener?.showProductItemPage(product)
            }
        } else if (action === MNCMoreButtonAction.Similar) {
            openSimilarProductListDialog(product, false)
        }
        tracker.logMoreButtonClicked(conditionData, product, action)
    }

    override fun onResume() {
        super.onResume()

        // The first resume after creation does nothing extra.
        if (!fromBackStack) {
            return
        }

        val isShowingSimilarProducts = (similarProductListDialog?.isVisible == true)

        // Backfill or a visible empty view counts as an empty-view impression. Otherwise a screen
        // view is logged, unless the similar-products panel covers the page.
        if (!cpBackfillProductData.isEmpty() || emptyView.visibility == View.VISIBLE) {
            tracker.logEmptyView(conditionData)
            queryCountTypeForLog = MNCQueryCountType.NoResult
        } else if (emptyView.visibility == View.GONE && !isShowingSimilarProducts) {
            logScreenView(null)
        }

        // Smart display waits for the medium animation time, so it starts after the transition,
        // and runs only while resumed.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            delay(integer(android.R.integer.config_mediumAnimTime).toLong())
            adapter.showSmartDisplay()
        }
    }

    override fun onStop() {
        // Stopping marks the next resume as a return and allows the screen view to be logged
        // again.
        fromBackStack = true
        screenViewLogged = false

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // we only track search query type during first search.
        if (savedInstanceState != null) {
            // Restored state means this is not the first search, so the query type is reset.
            queryCountTypeForLog = MNCQueryCountType.None
        }

        /* ********** setup self ********** */
        val loader = customCategoryOrderLoader
        if (!this::dataSource.isInitialized) {
            // A custom category order loader applies only to store or seller searches; otherwise
            // config picks the P13n or the default source.
            dataSource = if (loader != null && conditionData.isInStoreOrSeller) {
                // pass the custom category order loader to the data source
                MNCCustomCategoryOrderSrpDataSource(property, loader, viewLifecycleOwner)
            } else if (MNCConfigManager.isEnableP13nSearch) {
                P13nSrpDataSource(viewModel.viewModelScope, property)
            } else {
                DefaultSrpDataSource(viewModel.viewModelScope, property)
            }
        } else {
            // A custom-order source is rebuilt so it follows the new view's lifecycle owner.
            if (dataSource is MNCCustomCategoryOrderSrpDataSource && loader != null) {
                dataSource = MNCCustomCategoryOrderSrpDataSource(property, loader, viewLifecycleOwner)
            }
            // the data source already exists: turn off i13n logging, telemetry and backfill
            conditionData.uiSpec.shouldLogI13n = false
            enableTelemetry = false
            // Backfill 0 turns off both kinds of backfill; see the two shouldEnable checks.
            conditionData.backfill = 0
        }

        dialogBox = DialogBox(requireThemedContext())

        /* ****************** setup views, from outer to inner ****************** */
        overlayLoadingView = binding.ymncSrpOverlayLoadingView
        // View fields are assigned before the setup calls that read them, and the setups run from
        // the outer views to the inner ones.
        emptyView = binding.ymncSrpEmptyview
        recyclerView = binding.ymncSrpList
        setupLoadingView()
        setupFilterBar()
        setupAttributeSelectorBar()
        // setupRecyclerViewAndAdapter must come after the loading view, filter bar and attribute
        // bar setups, because its first-load and restore paths read them.
        setupRecyclerViewAndAdapter()
        setupBackToTopButton()
        setupSwipeRefreshLayout()
        setupFloatingPagination()

        /* ****************** observe data, from outer to inner ****************** */
        viewModel.updatedSeller.observe(viewLifecycleOwner) {
            // A seller update that has an id redraws the whole list.
            if (!it?.id.isNullOrEmpty()) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Provide ability to reload search data with a given condition and reload keyword
     */
    fun refreshForConditionChanged() {
        // For hosts that changed conditionData directly: report the reload, refresh the page, then
        // notify the host.
        searchExtListener?.onDataReload(conditionData, "app_update_condition")
        handleRefresh(byUserSwipe = false)
        searchPerformListener?.notifySearchConditionChanged(conditionData)
    }

    fun scrollToTop() {
        // Deferred until the fragment is resumed, so the scroll runs on a visible list.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            scrollToTopBehavior.scrollToTop()
        }
    }

    fun setCustomBehaviorHandler(listener: MNCCategoryDialogFragment.MNCCustomBehaviorHandler) {
        customCategoryDialogBehavior = listener
    }

    fun setCustomCategoryOrderLoader(customCategoryOrderLoader: MNCCustomCategoryOrderLoader?) {
        // Must be set before onViewCreated, which reads it when choosing the data source.
        this.customCategoryOrderLoader = customCategoryOrderLoader
    }

    fun setDataSource(source: MNCSrpDataSource) {
        // Setting it before onViewCreated replaces the default choice; setting it later affects
        // only later requests.
        this.dataSource = source
    }

    fun setDisplayMode(newDisplayMode: MNCDisplayMode?, isUserUpdate: Boolean) {
        // A null mode does nothing.
        if (newDisplayMode == null) return

        // uiSpec stores the mode when the user chose it, or when no user choice is stored yet, so
        // automatic updates leave a user choice in place.
        if (isUserUpdate || conditionData.uiSpec.isDisplayModeSetFromUser == false) {
            conditionData.uiSpec.setDisplayMode(newDisplayMode, isUserUpdate)
        }
        // Changing the mode rebuilds the layout manager, pagination and back-to-top button,
        // reattaches the adapter and scrolls back to the first row that was visible.
        if (newDisplayMode != adapter.displayMode) {
            adapter.displayMode = newDisplayMode
            val lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // Reset layout manager, & floating button/page number pagination to adjust to new display mode.
            setupLayoutManager()
            setupFloatingPagination()
            setupBackToTopButton()
            recyclerView.adapter = adapter
            layoutManager.scrollToPosition(lastVisibleItemPosition)
        }
        // The filter bar's button reflects the requested mode, even when the mode did not change.
        filterBar.updateDisplayModeButton(newDisplayMode == MNCDisplayMode.List)
    }

    fun setEmptyViewPresenter(emptyViewPresenter: IMNCEmptyViewPresenter?) {
        customEmptyViewPresenter = emptyViewPresenter
    }

    fun setIntentDdPresenter(intentDdPresenter: IMNCIntentDdPresenter?) {
        customIntentDdPresenter = intentDdPresenter
        // Applied now if the adapter exists; otherwise setupRecyclerViewAndAdapter applies it
        // later.
        if (this::adapter.isInitialized) {
            adapter.setCustomIntentDdPresenter(intentDdPresenter)
        }
    }

    fun setPromoButtonDelegate(delegate: IMNCPromoButtonDelegate?) {
        // Read by setupFilterBar, so it must be set before the view is created.
        promoButtonDelegate = delegate
    }

    fun setSearchExtListener(searchExtListener: IMNCSearchExtListener?) {
        this.searchExtListener = searchExtListener
    }

    fun setSearchItemDecorator(searchItemDecorator: IMNCSearchItemDecorator?) {
        this.searchItemDecorator = searchItemDecorator
        if (this::adapter.isInitialized) {
            adapter.setSearchItemDecorator(searchItemDecorator)
        }
    }

    fun setSearchPerformListener(searchPerformListener: IMNCSearchPerformListener?) {
        this.searchPerformListener = searchPerformListener
    }

    fun setSndFilterMatchingRule(sndFilterMatchingRule: ((MNCSndFilter) -> Boolean)?) {
        // Read by updateAttributeSelectorBar on every update.
        this.sndFilterMatchingRule = sndFilterMatchingRule
    }

    fun setTracker(tracker: IMNCSrpTracker) {
        // If this replaces the tracker before onCreate and the new one is not an
        // SrpCompositeTracker, i13n and telemetry are turned off.
        this.tracker = tracker
    }

    fun showCategoryDialog() {
        // Built with the adapter's current result. If state is already saved, the dialog is built
        // but not shown.
        val dialogFragment = MNCCategoryDialogFragment.newInstance(conditionData, adapter.getSearchResult(), trackingParams)
        dialogFragment.setOnCategoryConfirmListener(onCategoryConfirmed)
        customCategoryDialogBehavior?.let {
            dialogFragment.setCustomBehaviorHandler(it)
        }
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
        // Switches List to Grid and any other mode to List, stores the choice as the user's
        // preference and marks it in uiSpec as a user update.
        val displayMode = if (adapter.displayMode == MNCDisplayMode.List) {
            MNCDisplayMode.Grid
        } else {
            MNCDisplayMode.List
        }
        setDisplayMode(displayMode, true)
        // This stored preference is what onFirstPageLoaded uses when uiSpec has no display mode.
        PreferenceUtils.userDisplayMode = displayMode
        tracker.logDisplayModeChanged(conditionData, displayMode)
    }
}
