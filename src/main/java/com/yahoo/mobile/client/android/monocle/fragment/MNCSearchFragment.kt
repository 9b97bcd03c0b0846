package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.AutoClearedValue
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentSearchBinding
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCustomCategoryOrderLoader
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.IMNCProductCompareTracker
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSimilarPanelTracker
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCFixedWording
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.AttributeSelectorBar
import com.yahoo.mobile.client.android.monocle.view.DialogBox
import com.yahoo.mobile.client.android.monocle.view.FilterBar
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCEmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCIntentDdPresenter
import java.util.UUID

@StabilityInferred(parameters = 0)
class MNCSearchFragment :
  Fragment(),
  IMNCOnFilterConfirmListener,
  FilterBarSortButton.OnFilterClickListener,
  MNCMoreButton.OnMoreButtonClickListener {

  companion object {

    private const val ARG_SEARCH_CONDITIONS = "arg_search_conditions"
    private const val TAG = "MNCSearchFragment"
    /**
     * Adapter position from which the back-to-top affordance is meant to appear.
     */
    private const val SHOW_BACK_TO_TOP_POSITION = 12

    /**
     * Fragments must keep a no-argument constructor for recreation, so all input is supplied
     * through this factory.
     */
    @JvmStatic
    fun newInstance(conditionData: MNCSearchConditionData): MNCSearchFragment {
      val bundle = Bundle()
      // The conditions travel through the arguments Bundle rather than the constructor, so they
      // survive the fragment being recreated by the system; this requires MNCSearchConditionData
      // to be Parcelable.
      bundle.putParcelable(ARG_SEARCH_CONDITIONS, conditionData)
      val fragment = MNCSearchFragment()
      fragment.arguments = bundle
      // Options-menu participation is enabled before the fragment is attached, so it takes effect
      // as soon as the fragment is added.
      fragment.setHasOptionsMenu(true)
      return fragment
    }

  }

  /**
   * Created lazily on first access rather than at construction, when the fragment may not yet be
   * attached to its host.
   */
  private val viewModel: MNCSearchViewModel by lazy { createViewModel() }

  private lateinit var property: MNCAppProperty
  /**
   * Must be assigned before use; reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var conditionData: MNCSearchConditionData

  /**
   * Saves the original MNCSearchConditionData.
   */
  private var originalConditionData: MNCSearchConditionData? = null
  /**
   * Paging offset for the next request; starts at 0 for the first page.
   */
  private var offset: Int = 0
  private var merchantBackfillData: MNCSearchResult? = null

  /**
   * Backfill results keyed by string; a later result under the same key replaces the earlier one.
   */
  private val cpBackfillProductData = mutableMapOf<String, MNCSearchResult>()

  // Data driving the search result
  private var searchResult: MNCSearchResult? = null
  private var eventFilters: List<MNCUiFilter>? = null
  private var relatedKeywords: List<String>? = null
  private var backFillTaskIdList: List<UUID>? = null
  private lateinit var dataSource: MNCSrpDataSource

  /**
   * Starts false so observers see an idle state before any request is issued.
   */
  private val isLoading = MutableLiveData(false)
  /**
   * Distinguishes a view rebuilt from the back stack from a fresh first display, so state held in
   * fields can be reused instead of searching again.
   */
  private var fromBackStack: Boolean = false

  /**
   * -1 means no error status has been recorded yet.
   */
  private var errorStatusCode = -1
  private var errorMsg: String? = null
  /**
   * Guards against logging the screen view more than once for the same fragment instance.
   */
  private var screenViewLogged = false

  /**
   * Kept so an in-flight search can be cancelled before a new one starts or when the fragment goes
   * away; null when none is pending.
   */
  private var currentSearchProductRequest: MNCCancellableRequest? = null
  private var currentGlobalButtonRequest: MNCCancellableRequest? = null

  private var customCategoryOrderLoader: MNCCustomCategoryOrderLoader? = null

  private var fixedWording: MNCFixedWording? = null

  private var similarProductListDialog: MNCSimilarProductsFragment? = null

  private var customCategoryDialogBehavior: MNCCategoryDialogFragment.MNCCustomBehaviorHandler? = null

  private var attributeSelectorBarScrollListener: RecyclerView.OnScrollListener? = null
  private var backToTopButtonOnClickListener: View.OnClickListener? = null

  private lateinit var trackingParams: MNCTrackingParams
  lateinit var adapter: ProductListAdapter
  lateinit var layoutManager: SrpGridLayoutManager

  private var currentItemDecoration: RecyclerView.ItemDecoration? = null

  private var similarProductsTracker: IMNCSimilarPanelTracker? = null
  private var productCompareTracker: IMNCProductCompareTracker? = null
  private var promoButtonDelegate: IMNCPromoButtonDelegate? = null

  /**
   * The binding is tied to the view lifecycle and is valid only between view creation and
   * destruction.
   */
  private val binding: YmncFragmentSearchBinding by viewBinding(YmncFragmentSearchBinding::bind)
  /**
   * These view references are cleared automatically with the view, so the fragment never holds
   * views from a destroyed layout; read them only while the view exists.
   */
  internal var filterBar by AutoClearedValue<FilterBar>()
  var attributeSelectorBar by AutoClearedValue<AttributeSelectorBar>()
  var overlayLoadingView by AutoClearedValue<MNCLoadingView>()
  var emptyView by AutoClearedValue<ComposeView>()
  var loadingView by AutoClearedValue<View>()
  var recyclerView by AutoClearedValue<RecyclerView>()
  /**
   * Unlike the view fields above, this is not auto-cleared and stays assigned across view
   * recreation once set.
   */
  private lateinit var dialogBox: DialogBox

  private var customIntentDdPresenter: IMNCIntentDdPresenter? = null
  private var customEmptyViewPresenter: IMNCEmptyViewPresenter? = null
  /**
   * Resolved on first use, which allows a custom presenter to be assigned beforehand and take
   * effect.
   */
  private val emptyViewPresenter: IMNCEmptyViewPresenter by lazy { createEmptyViewPresenter() }

  private val itemLayoutConfig = SrpItemLayoutConfig()
  private val scrollToTopBehavior = SrpScrollToTopBehavior()
  private val featureCueBehavior = SrpFeatureCueBehavior()
  private lateinit var tracker: IMNCSrpTracker
  private var enableTelemetry = false
  private lateinit var queryCountTypeForLog: MNCQueryCountType
  private var searchItemDecorator: IMNCSearchItemDecorator? = null
  private var searchExtListener: IMNCSearchExtListener? = null
  private var sndFilterMatchingRule: ((MNCSndFilter) -> Boolean)? = null
  private var extraFilters: List<MNCSndFilter>? = null
  internal var searchPerformListener: IMNCSearchPerformListener? = null

  /**
   * Callbacks are held as single fields so the same instances are registered and later removed,
   * instead of allocating new objects on each binding.
   */
  private val onFirstPageLoaded = OnFirstPageLoaded()

  private val onLoadMoreTriggered = OnLoadMoreTriggered()

  private val onLoadMoreFinished = OnLoadMoreFinished()

  private val onAdvancedBackfillLoaded = OnAdvancedBackfillLoaded()

  private val srpLazyRequestListener = SrpLazyRequestListener()

  private val onEmptyViewActionClicked = OnEmptyViewActionClicked()

  private val onEmptyViewAltActionClicked = OnEmptyViewAltActionClicked()

  private val onItemClicked = OnItemClicked()

  private val onItemLongClicked = OnItemLongClicked()

  private val onCpMoreButtonClicked = OnCpMoreButtonClicked()

  private val onCpProductsScrolled = OnCpProductsScrolled()

  private val onFeaturedProductsScrolled = OnFeaturedProductsScrolled()

  private val onFeaturedProductClicked = OnFeaturedProductClicked()

  private val onQuestionnaireClicked = OnQuestionnaireClicked()

  private val onEventBannerClicked = OnEventBannerClicked()

  private val onBackToGlobalClicked = OnBackToGlobalClicked()

  private val onIntentDdClicked = OnIntentDdClicked()

  private val onCampaignDdClicked = OnCampaignDdClicked()

  private val onPromotionDdClicked = OnPromotionDdClicked()

  private val onEventDdClicked = OnEventDdClicked()

  private val onCouponDdClicked = OnCouponDdClicked()

  private val onMerchantDdClicked = OnMerchantDdClicked()

  private val onMerchantDdClickedV2 = OnMerchantDdClickedV2()

  private val onRelatedStoreDdClicked = OnRelatedStoreDdClicked()

  private val onProductCompareDdClicked = OnProductCompareDdClicked()

  private val onSmartCollectionDdClicked = OnSmartCollectionDdClicked()

  private val onKeywordDdItemClicked = OnKeywordDdItemClicked()

  private val onAttributeDdItemClicked = OnAttributeDdItemClicked()

  private val onGiftWithPurchaseDdClicked = OnGiftWithPurchaseDdClicked()

  private val onProductImageScrolled = OnProductImageScrolled()

  private val onCpHeaderClicked = OnCpHeaderClicked()

  private val onCpHeaderEmptyViewActionClicked = OnCpHeaderEmptyViewActionClicked()

  private val onCategoryButtonClicked = OnCategoryButtonClicked()

  private val onSimilarProductsEvent = OnSimilarProductsEvent()

  private val onCategoryConfirmed = OnCategoryConfirmed()

}
