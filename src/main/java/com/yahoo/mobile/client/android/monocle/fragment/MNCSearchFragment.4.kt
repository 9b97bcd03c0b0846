package com.yahoo.mobile.client.android.monocle.fragment

import android.graphics.Typeface
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.AutoClearedValue
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.getParentCategory
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.WeakResponseListener
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.setLimit
import com.yahoo.mobile.client.android.monocle.uimodel.setOffset
import com.yahoo.mobile.client.android.monocle.view.AttributeSelectorBar
import com.yahoo.mobile.client.android.monocle.view.DialogBox
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.presenter.EmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCEmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresentSpec
import com.yahoo.mobile.client.android.monocle.view.utils.MNCSrpEmptyViewHelper
import java.util.UUID

class MNCSearchFragment : Fragment(), IMNCOnFilterConfirmListener, FilterBarSortButton.OnFilterClickListener, MNCMoreButton.OnMoreButtonClickListener {
    private val emptyViewPresenter: EmptyViewPresenter by lazy { EmptyViewPresenter() }
    private var customEmptyViewPresenter: IMNCEmptyViewPresenter? = null
    private var currentGlobalButtonRequest: MNCCancellableRequest? = null
    private var backFillTaskIdList: List<UUID>? = null
    private val cpBackfillProductData = mutableMapOf<String, MNCSearchResult>()
    private var queryCountTypeForLog: MNCQueryCountType
    private lateinit var dataSource: MNCSrpDataSource

    private var searchResult: MNCSearchResult? = null

    private val attributeSelectorBar: AttributeSelectorBar by AutoClearedValue<AttributeSelectorBar>()

    private val onEmptyViewActionClicked: (Int) -> Unit
    private val onEmptyViewAltActionClicked: (Int) -> Unit

    private fun displayEmptyViewForNoContent() {
        val emptyViewHelper = MNCSrpEmptyViewHelper(conditionData)
        // The branches are checked in order, so searching in a booth takes precedence over the
        // booth home page, category and filter cases. For example, a booth search with filters
        // yields action -8 even inside a category.
        val emptyViewSpec: MNCEmptyViewPresentSpec = when {
            emptyViewHelper.searchInBooth -> when {
                // Within a booth, active filters win over a booth category. Only the plain booth
                // case offers a search across everything.
                emptyViewHelper.withFilters ->
                    MNCEmptyViewPresentSpec(
                        message = string(R.string.ymnc_search_no_content_in_booth_with_filters),
                        actionCode = -8,
                        actionText = string(R.string.ymnc_empty_action_with_filters),
                        onActionClicked = onEmptyViewActionClicked
                    )

                emptyViewHelper.searchInBoothCategory ->
                    MNCEmptyViewPresentSpec(
                        message = string(R.string.ymnc_search_no_content_in_booth_category, conditionData.categoryOrClusterName),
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

            // This spec has no action text or click handler, so it offers no action button from
            // here.
            emptyViewHelper.inBoothHomePage ->
                MNCEmptyViewPresentSpec(
                    message = string(R.string.ymnc_search_no_content_in_booth_no_product),
                    actionCode = -4
                )

            // When a parent category title is known it is offered as a related search, shown in
            // bold. Both branches use action code -10.
            emptyViewHelper.inCategory -> {
                val parentCategory = searchResult?.getParentCategory()?.title
                if (parentCategory != null) {
                    MNCEmptyViewPresentSpec(
                        message = string(R.string.ymnc_search_no_content_in_category_search_related, parentCategory),
                        actionCode = -10,
                        actionText = string(R.string.ymnc_search_related_category),
                        onActionClicked = onEmptyViewActionClicked,
                        relatedCategory = parentCategory,
                        relatedCategoryStyle = StyleSpan(Typeface.BOLD)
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

            // Only the Sas property adds the alternative action and its handler. Other properties
            // get the single filter action with the same code -5.
            emptyViewHelper.withFilters -> when (MonocleEnvironment.appProperty) {
                MNCAppProperty.Sas -> MNCEmptyViewPresentSpec(
                    message = string(R.string.ymnc_search_no_content_filters),
                    actionCode = -5,
                    actionText = string(R.string.ymnc_empty_action_with_filters),
                    altActionText = string(R.string.ymnc_search_no_content_alternative_msg),
                    altActionSecondaryText = string(R.string.ymnc_search_no_content_alternative_action),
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

            // An empty query gets the restart-search action without any property-specific
            // alternative. The final branch adds the alternative only for Sas.
            emptyViewHelper.isEmptyQuery() ->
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
                    altActionText = string(R.string.ymnc_search_no_content_alternative_msg),
                    altActionSecondaryText = string(R.string.ymnc_search_no_content_alternative_action),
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
        // Values from the condition's UI spec override the defaults picked above, field by field.
        // A null in the spec keeps the default.
        val finalEmptyViewSpec = emptyViewSpec.run {
            copy(
                message = uiSpec.emptyViewMessage ?: message,
                topPadding = uiSpec.emptyViewTopPadding ?: topPadding,
                showAction = uiSpec.showEmptyViewAction ?: showAction
            )
        }

        // A custom presenter may rewrite the final spec. Without one, or when it returns null, the
        // merged spec is shown unchanged.
        emptyViewPresenter.showEmptyView(emptyView, customEmptyViewPresenter?.getEmptyViewSpec(finalEmptyViewSpec) ?: finalEmptyViewSpec)
        if (emptyViewHelper.shouldDisplayEmptyMsgBox) {
            displayEmptyViewMsgBox()
        }

        // The menu is hidden and the query is recorded as NoResult for logging whenever the empty
        // view is displayed.
        setMenuVisibility(false)
        tracker.logEmptyView(conditionData)
        queryCountTypeForLog = MNCQueryCountType.NoResult
    }

    private lateinit var dialogBox: DialogBox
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
                // The listener removes itself on the first layout pass, so the message box is
                // shown at most once for each call, even if the empty view lays out again.
                v.removeOnLayoutChangeListener(this)
                val keyword = conditionData.keyword
                when {
                    // A barcode takes priority over a keyword, and the generic listing message is
                    // used only when both are empty.
                    !TextUtils.isEmpty(conditionData.barCode) ->
                        dialogBox.setContentText(string(R.string.ymnc_search_barcode_no_content_msg))
                    !TextUtils.isEmpty(keyword) ->
                        dialogBox.setContentText(
                            string(R.string.ymnc_search_no_content_msg, keyword)
                        )
                    else ->
                        dialogBox.setContentText(string(R.string.ymnc_listing_no_content_msg))
                }
                // Leaves a 20dp margin on each side of the empty view, so 20dp is subtracted
                // twice; on a 360dp-wide view the box is 320dp wide.
                dialogBox.width = emptyView.measuredWidth - 20.getDpInt() * 2
                dialogBox.height = ViewGroup.LayoutParams.WRAP_CONTENT
                val locations = IntArray(2)
                filterBar.getLocationInWindow(locations)
                // The vertical offset is the filter bar's top in window coordinates, plus its
                // height only when it is visible, so a hidden filter bar leaves the box at the
                // bar's top edge.
                dialogBox.showAtLocation(
                    view, Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                    0, locations[1]
                    + (if (filterBar.visibility == View.VISIBLE) filterBar.measuredHeight else 0)
                )
            }
        })
    }

    private fun displayGlobalSearchButton() {
        if ( !conditionData.keyword.isNullOrEmpty() &&
            conditionData.isInStoreOrSeller() &&
            conditionData.nddGroupId.isNullOrEmpty()) {
            // The request is skipped when the last adapter item is already of view type 8.
            if (adapter.getItemViewType(
                    adapter.getItemCount() - 1) != 8) {
                val searchData = conditionData.clone()
                // Inside a category or cluster, those fields are cleared so the keyword search
                // widens to the whole store or seller. Otherwise the seller is cleared instead.
                // The elvis branch runs only when takeIf yields null, that is, when the check is
                // false.
                conditionData.isInCategoryOrCluster().takeIf { it }?.let {
                    searchData.category = null
                    searchData.categoryExtra = null
                    searchData.cluster = null
                } ?: run {
                    searchData.seller = null
                }
                // Only one result is asked for, starting at offset 0. The reply is used through
                // its total, so one row is enough to decide whether to show global results.
                setLimit(searchData, 1)
                setOffset(searchData, 0)
                searchData.spaceId = trackingParams.spaceId.toString()

                // The handle is kept in currentGlobalButtonRequest, so a later load replaces the
                // reference to the previous request.
                currentGlobalButtonRequest = dataSource.load(searchData, object: IMNCSrpDataLoadedListener {
                    override fun onSuccess(searchResult: MNCSearchResult?) {
                        if ( searchResult != null) {
                            // A zero total leaves the adapter unchanged, so no global button is
                            // added for a search that would find nothing. A null result is ignored
                            // the same way.
                            if (searchResult.total == 0) {
                                return
                            }
                            adapter.setStoreGlobalSearchData(searchResult)
                        }
                    }

                    // Failures are dropped silently, so the list stays as it is.
                    override fun onFailure(errorCode: Int, errorMessage: String?) {
                    }
                })
            }
        }
    }

    private var tracker: IMNCSrpTracker
    private lateinit var property: MNCAppProperty
    private lateinit var trackingParams: MNCTrackingParams

    private val onAdvancedBackfillLoaded: IMultiMNCSearchResultsCallback

    /**
     * Any pending backfill tasks are cancelled and cached cross-property results are cleared
     * first, so stale responses from an earlier query cannot mix into this one.
     */
    private fun fetchAdvancedBackfill() {
        cancelAllTask()
        cpBackfillProductData.clear()
        val cpDataMap = mutableMapOf<MNCAppProperty, MNCSearchConditionData>()
        if (shouldEnableCrossPropertyBackfill()) {
            // The current property comes first, followed by the configured cross-property ones
            val allBackfillProperties = mutableListOf<MNCAppProperty>().apply {
                add(MonocleEnvironment.appProperty)
                addAll(MonocleEnvironment.config.getCpbProperties())
            }

            // Each property gets its own condition keyed by that property, so a property listed
            // twice keeps only its last entry. Keyword refinement is always enabled here.
            allBackfillProperties.forEach { property ->
                MNCSearchConditionData().also { cpBackfillSearchData ->
                    cpBackfillSearchData.keyword = conditionData.getSearchableKeyword()
                    cpBackfillSearchData.spaceId = trackingParams.spaceId.toString()
                    cpBackfillSearchData.isKeywordRefineEnabled = true
                }.run { cpDataMap[property] = this }
            }
        }
        // The merchant search is capped at 10 results from offset 0 and then decorated by the
        // property's decorator. It is null when merchant backfill is off, and in that case only
        // the cross-property map is sent, which may itself be empty.
        val merchantData = if (shouldEnableMerchantBackfill()) {
            MNCSearchConditionData().also { merchantSearchData ->
                merchantSearchData.keyword = conditionData.getSearchableKeyword()
                setLimit(merchantSearchData, 10)
                setOffset(merchantSearchData, 0)
                merchantSearchData.spaceId = trackingParams.spaceId.toString()
                property.conditionDecorator.decorateSearchMerchant(merchantSearchData)
            }
        } else {
            null
        }
        // The returned task ids are kept so cancelAllTask can abort this batch on the next fetch.
        // The listener is wrapped with WeakResponseListener.from rather than passed directly.
        backFillTaskIdList = MonocleApiClient.getAdvancedBackfill(
            cpDataMap,
            merchantData,
            WeakResponseListener.from(onAdvancedBackfillLoaded)
        )
    }
}
