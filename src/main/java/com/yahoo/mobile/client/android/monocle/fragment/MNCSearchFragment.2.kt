package com.yahoo.mobile.client.android.monocle.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View.GONE
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderLongClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.CpProductAdapter
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpProductsByPropertyViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCKeywordDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolderV2
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintManager
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCOtherPageType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionType
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.createFilter
import com.yahoo.mobile.client.android.monocle.model.createPageData
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackEventUtils
import com.yahoo.mobile.client.android.monocle.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern
import com.yahoo.mobile.client.android.monocle.uimodel.MNCFixedWording
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.addCustomFiltersForFilterDialog
import com.yahoo.mobile.client.android.monocle.util.MNCDeepLinkUtils
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.view.CategorySelectBar
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.MNCTrackButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.SrpLazyRequestListener

class MNCSearchFragment : Fragment(),
    IMNCOnFilterConfirmListener,
    FilterBarSortButton.OnFilterClickListener,
    MNCMoreButton.OnMoreButtonClickListener {

    private var recyclerView: RecyclerView by autoCleared<RecyclerView> {
        it.adapter = null
    }
    private val emptyViewPresenter by lazy {
        EmptyViewPresenter()
    }

    /////////////////////////////////////////////////////////////
    // Listener (Response)
    /////////////////////////////////////////////////////////////

    private val onFirstPageLoaded = object : IMNCSrpDataLoadedListener {
        // Any result arriving after the fragment has dropped below STARTED is discarded, so views
        // are never touched once the fragment is stopped or destroyed.
        override fun onSuccess(result: MNCSearchResult?) {
            // the fragment is no longer in use
            // if the status is not at least started, we don't updates the view
            if (!this@MNCSearchFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return

            if (enableTelemetry) {
                // Stop track event "search_page_first_load"
                TelemetryTracker.stopDurationEvent("search_page_first_load")
            }

            searchResult = result
            // Stop refreshing
            binding.ymncSrpSwiperefresh.isRefreshing = false
            isLoading.value = false

            result?.let {
                // When age verification takes over, the query count is still logged, but the list,
                // filter bars and offset are left untouched.
                if (showAgeVerificationIfNeeded(it)) {
                    tracker.logQueryCount(conditionData, it)
                    return
                }

                // Keep a copy of the current condition data
                val originalData = conditionData.copyConditionData()
                originalConditionData = originalData

                adapter.setTotalCount(it.total)

                // The first page counts as 20 items, so the next load-more request starts at
                // offset 20. For example, with total 45 the offset goes 20, then 40, then 60, and
                // the end-of-list UI appears once the offset reaches or passes 45.
                offset = 20
                // Old rows are cleared only after a non-null result arrives, so a refresh that
                // returns null keeps the previous list on screen.
                adapter.clearData()

                // External Filters (Snd)
                if (it.sndFilters.isNotEmpty() && conditionData.uiSpec.isShowExtraFilters) {
                    extraFilters = it.sndFilters
                }

                // Event Filters
                eventFilters = it.events.filter { it.isEventTagging }.map { createFilter(it) }

                handleSellerName(it)

                handleCategoryInfoIfCategoryNoTitle(it)

                handleBackfill(it)

                updateFilterBar()
                updateAttributeSelectorBar()

                // A total of zero or less falls through to the backfill or empty-view branch.
                if (it.total > 0) {
                    // use the user's preferred display mode if uiSpec doesn't set one
                    val displayMode = conditionData.uiSpec.displayMode ?: PreferenceUtils.getUserDisplayMode()
                    // The second argument is false here, which differs from a user-driven display
                    // mode change.
                    setDisplayMode(displayMode, false)

                    // Add custom filters for the filter dialog
                    addCustomFiltersForFilterDialog(conditionData, it)

                    adapter.setSearchResultData(it, originalData, conditionData, fixedWording, getTrackingParams())
                    enableStickyBars(conditionData.uiSpec.isShowFilterBar)

                    loadingView.visibility = GONE
                    emptyView.visibility = GONE
                    binding.ymncFloatingPagination.setTotalCount(it.total)
                    dialogBox.dismiss()
                    relatedKeywords = it.relatedKeywords
                    setMenuVisibility(true)

                    // No more data in view
                    if (offset >= adapter.totalCount && adapter.totalCount >= 1) {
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
                    // isLoading stays true until onAdvancedBackfillLoaded resolves, and the query
                    // count is logged there instead of here.
                    if (shouldEnableCrossPropertyBackfill() || shouldEnableMerchantBackfill()) {
                        isLoading.value = true
                        fetchAdvancedBackfill()
                    } else {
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
            // if the status is not at least started, we don't updates the view
            if (!this@MNCSearchFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
            // statusCode -99: return without updating the view
            if (statusCode == -99) {
                return
            }

            errorStatusCode = statusCode
            errorMsg = msg

            // A total count of -1 marks the error state, so the end-of-list check below never
            // fires for it.
            adapter.setTotalCount(-1)
            isLoading.value = false
            // Stop refreshing
            binding.ymncSrpSwiperefresh.isRefreshing = false
            loadingView.visibility = GONE
            displayEmptyViewForError(statusCode)
            setMenuVisibility(false)
            updateFilterBar()
            updateAttributeSelectorBar()
            enableStickyBars(conditionData.uiSpec.isShowFilterBar)

            // Passing null lets the category header be handled even when there is no result.
            handleCategoryInfoIfCategoryNoTitle(null)

            // Log query count when error
            tracker.logQueryCount(conditionData, null)
        }
    }

    /**
     * Seller pages use the seller endpoint. Both endpoints request 20 items from the current
     * offset and report to onLoadMoreFinished.
     */
    private val onLoadMoreTriggered: () -> Unit = {
        if (conditionData.seller != null) {
            viewModel.getSellerSrpData(offset, 20, conditionData, onLoadMoreFinished)
        } else {
            viewModel.getSearchData(offset, 20, SEARCH_ACTION_MORE, conditionData, onLoadMoreFinished)
        }
    }

    private val onLoadMoreFinished = object : IMNCSrpDataLoadedListener {
        override fun onSuccess(result: MNCSearchResult?) {
            // Load-more responses are not lifecycle-guarded the way first-page responses are.
            if (enableTelemetry) {
                // Stop track event "search_query_response"
                TelemetryTracker.stopDurationEvent("search_query_response")
            }

            isLoading.value = false
            adapter.setLoadingMoreVisible(false)

            result?.let {
                // The offset advances by 20 on any non-null result, even one with no products, so
                // the end-of-list check can still be reached.
                offset += 20

                if (it.products.isNotEmpty()) {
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

        // The offset is not advanced on failure, so the next trigger re-requests the same page.
        override fun onFailure(statusCode: Int, msg: String?) {
            isLoading.value = false
            adapter.setLoadingMoreVisible(false)
        }
    }

    private val onAdvancedBackfillLoaded = object : ResponseListener<Map<String, Any>> {
        override fun onSuccess(result: Map<String, Any>) {
            // the fragment is no longer in use
            // if the status is not at least started, we don't updates the view
            if (!this@MNCSearchFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return

            loadingView.visibility = GONE
            isLoading.value = false
            if (result.isNotEmpty()) {
                // Earlier cross-property backfill entries are dropped only when the new result is
                // non-empty.
                cpBackfillProductData.clear() // clear old backfill data

                for (key in result.keys) {
                    val backFillData = result[key]
                    // The "merchant_backfill" key holds merchant backfill. Every other key that
                    // maps to an MNCSearchResult is treated as a property name for cross-property
                    // backfill, and values of any other type are ignored.
                    if ("merchant_backfill" == key && backFillData is MNCSearchResult) {
                        merchantBackfillData = backFillData
                    } else if (backFillData is MNCSearchResult) {
                        cpBackfillProductData[key] = backFillData
                    }
                }

                enableStickyBars(false)
                adapter.setBackfillData(merchantBackfillData, cpBackfillProductData, conditionData, getTrackingParams())

                // Track Empty View
                tracker.logEmptyView(conditionData)
                // The query count type is set before logging below, so the log records this page
                // as a no-result page.
                queryCountTypeForLog = MNCQueryCountType.NoResult
            } else {
                displayEmptyViewForNoContent()
                enableStickyBars(conditionData.uiSpec.isShowFilterBar)
            }

            // Log query count
            tracker.logQueryCount(conditionData, null)
        }

        override fun onFailure(statusCode: Int, msg: String?) {
            // the fragment is no longer in use
            // if the status is not at least started, we don't updates the view
            if (!this@MNCSearchFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return

            loadingView.visibility = GONE
            isLoading.value = false
            enableStickyBars(conditionData.uiSpec.isShowFilterBar)
            displayEmptyViewForNoContent()

            // Log query count
            tracker.logQueryCount(conditionData, null)
        }
    }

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
            // Going global removes the category when the page is in a category or cluster, and
            // otherwise removes the seller. It mutates conditionData itself rather than a copy.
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
            else -> openViewAllProductsAndAuctions()
        }
    }

    private val onEmptyViewAltActionClicked: (Int) -> Unit = { _ ->
        searchPerformListener?.editSearchKeyword()
    }

    // region onItemClicked
    private val onItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            var viewHolder = event.holder
            val view = event.view
            // Any item click dismisses both feature hints.
            MNCFeatureHintManager.remove(MNCFeatureHintType.AddToCart)
            MNCFeatureHintManager.remove(MNCFeatureHintType.SrpItemLongClick)

            // Clicks inside a cross-property carousel are handled separately and never reach the
            // item-page logic below.
            if (event.containerHolders.lastOrNull() is CpProductsByPropertyViewHolder) {
                handleClickOnCpProduct(event)
                return
            }

            // A product nested in an item container is resolved through that container's holder,
            // so its position and data come from the outer row.
            viewHolder = event.containerHolders.firstOrNull { it is MNCItemViewHolder } ?: viewHolder

            val data = viewHolder.getConfiguration().data
            val product = data as? MNCProduct ?: return

            when (view.id) {
                R.id.ymnc_srp_item_like_button -> {
                    tracker.logProductLiked(conditionData, product, (view as MNCLikeButton).isLiked)
                }
                R.id.ymnc_srp_item_similar_button -> {
                    // Track "similar product" click
                    openSimilarProductListDialog(product, true)
                    tracker.logSimilarButtonClicked(conditionData, product, adapter.getProductPosition(viewHolder.adapterPosition))
                }
                R.id.ymnc_srp_item_add_to_cart_button -> {
                    searchPerformListener?.onAddToCartClicked(product)
                    tracker.logProductAddedToCart(conditionData, product)
                }
                else -> {
                    openItemPage(product, viewHolder.adapterPosition, view)
                }
            }
        }

        private fun handleClickOnCpProduct(event: ViewHolderEvent) {
            val data = event.holder.getConfiguration().data
            val product = data as? MNCProduct ?: return

            // handle click action for crossProperty case
            val productProperty = product.property ?: return
            val appProperty = productProperty.appProperty ?: return

            // With no listener, the click is not intercepted and falls through to the deep link.
            val interceptInFirstParty = searchPerformListener?.let {
                it.onInterceptCrossPropertyItemClicked(product)
            } ?: false

            // The tracked link type comes either from the property mapping or from the value the
            // deep-link call returns.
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

            // The outermost container decides whether a long click is handled.
            val viewHolder = event.containerHolders.lastOrNull() ?: event.holder

            if (viewHolder is CpProductsByPropertyViewHolder) {
                // not support long click for backfill item
                return false
            }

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
                        return true
                    }
                }
            }
            // Returning false leaves the long click unconsumed.
            return false
        }
    }
    // endregion

    // region Cross Property Section
    private val onCpMoreButtonClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val data = event.holder.getConfiguration().data
            val product = data as? MNCProduct ?: return
            val productProperty = product.property ?: return

            val appProperty = productProperty.appProperty ?: return

            var linkType: String

            // For the host app's own property, the click opens an in-app search, using the
            // backfill's first refined keyword when present.
            if (appProperty == MonocleEnvironment.appProperty) {
                // first party, open in-app search page
                val data = conditionData.copyConditionData() // get a new copy to avoid change data in this page
                // get backfill keyword from result
                val keyword = cpBackfillProductData[appProperty.name]?.refinedKeywords?.firstOrNull()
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
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    // Swipes are tracked only for carousels whose adapter is a CpProductAdapter
                    // with a known app property.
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
                    tracker.logFeaturedProductsSwiped(conditionData)
                }
            }
        }
    }

    private val onFeaturedProductClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder

            val data = viewHolder.getConfiguration().data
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
            if (event.view.id == R.id.ymnc_questionnaire_close) {
                // close
                val position = adapter.indexOfFirst { it is MNCProduct && it.id == "questionnaire" }
                if (position >= 0) {
                    adapter.remove(position)
                    adapter.notifyItemRemoved(position)
                }

                MNCConfigManager.getQuestionnaireConfig()?.let {
                    PreferenceUtils.setIsQuestionnaireDisplayed(it, true)
                    tracker.logSurveyDdClosed(conditionData, it, 0)
                }
            } else {
                // click
                MNCConfigManager.getQuestionnaireConfig()?.let {
                    // The failure of startActivity, for example when no activity can handle the
                    // URL, is caught so that tracking still runs.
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
            val viewHolder = (event.holder as? EventViewHolder) ?: return
            val data = viewHolder.getConfiguration().data
            val mncEvent = (data as? MNCEvent) ?: return

            // The tapped event's selection is toggled. The filter set is updated in place and then
            // applied through the normal filter-confirm path.
            val isCheck = !mncEvent.isSelected

            // update filter set
            val filterSet = conditionData.filterSet
            filterSet.updateFilter(createFilter(mncEvent), isCheck)

            // apply the updated filters
            onFiltersConfirmed(MNCFilterType.Event, filterSet)

            // "Selected Event" event clicked
            TrackEventPattern.EventClicked.createEvent(trackingParams, conditionData)
                .withScreenName()
                .withContentName(viewHolder.i13nFilterText)
                .withContentType(if (mncEvent.isSelected) "check" else "uncheck")
                .send()
        }
    }
    // endregion

    private val onBackToGlobalClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // This follows the same global-fallback rule as the empty-view action and likewise
            // mutates conditionData directly.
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
            val product = data as? MNCProduct ?: return
            val mncIntentNativeAds = product.intentNativeAds

            mncIntentNativeAds?.let {
                // Without a listener, nothing opens and no click is tracked.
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
            val campaign = product.campaigns.first()

            // new SRP page:
            // 1. update campaign
            // 2. reset category or cluster if keyword exists
            // 3. reset FilterSet to default
            val data2 = conditionData.copyConditionData().apply {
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
            args.putParcelableArrayList(campaign::class.java.simpleName, adapter.searchResult?.campaigns as ArrayList<out Parcelable>)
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
            val promotion = product.promotions.firstOrNull() ?: return

            val modifyData = conditionData.copyConditionData().apply {
                if (!keyword.isNullOrEmpty()) {
                    category = null
                    cluster = null
                    categoryExtra = null
                }
                applyDefaultFilterSet()
            }

            // Store promotions navigate to a seller-scoped search page instead of the promotion
            // page.
            if (promotion.isSasStorePromotion) {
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
            val storeName = promotion.shortDescription

            // update modifyData wording
            // 1. change the search store to the store where promotion happen
            // 2. use different fixedWording for different promotion type
            modifyData.seller = promotion.seller
            // Other promotion types update the copied data but do not navigate or track.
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
            val mncEvent = product.events.firstOrNull() ?: return
            val data2 = conditionData.copyConditionData().apply {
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
            val mncEvent = product.events.firstOrNull() ?: return
            val data2 = conditionData.copyConditionData().apply {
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
            // The hard cast assumes this listener is attached only to MerchantDdViewHolder rows.
            // The V2 listener below mirrors it for MerchantDdViewHolderV2.
            val viewHolder = event.holder as MerchantDdViewHolder
            val merchant = viewHolder.merchant ?: return
            val view = event.view

            when (view.id) {
                R.id.ymnc_merchant_dd_like_button -> tracker.logMerchantDdLiked(conditionData, merchant, view.isSelected)
                R.id.ymnc_merchant_dd_more_button -> {
                    val params = Bundle()
                    params.putInt("other_page_type", MNCOtherPageType.MerchantDdSeeMore.ordinal)
                    // The "see more" page receives a copy, so changes made there do not affect
                    // this page.
                    params.putParcelable("other_page_data", conditionData.copyConditionData())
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

    private val onMerchantDdClickedV2 = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder as MerchantDdViewHolderV2
            val merchant = viewHolder.merchant ?: return
            val view = event.view

            when (view.id) {
                R.id.ymnc_merchant_dd_like_button -> tracker.logMerchantDdLiked(conditionData, merchant, view.isSelected)
                R.id.ymnc_merchant_dd_more_button -> {
                    val params = Bundle()
                    params.putInt("other_page_type", MNCOtherPageType.MerchantDdSeeMore.ordinal)
                    params.putParcelable("other_page_data", conditionData.copyConditionData())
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
            val seller = extra.seller ?: return

            when (event.view.id) {
                R.id.ymnc_srp_item_like_button -> {
                    tracker.logRelatedStoreDdLiked(conditionData, seller, (event.view as MNCLikeButton).isLiked)
                }
                R.id.ymnc_frp_item_like -> {
                    tracker.logRelatedStoreDdLiked(conditionData, seller, (event.view as MNCTrackButton).isLiked)
                }
                else -> {
                    val params = Bundle()
                    val args = Bundle()
                    // The live conditionData is passed here rather than a copy, with the class
                    // simple name as its key.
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
            val data = viewHolder.getConfiguration().data
            val product = data as? MNCProduct ?: return
            val suggestion = product.productSuggestion ?: return
            // The compare dialog is loaded from product ids only.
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
            val pageData = createPageData(smartCollection, event.view.id, conditionData)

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
            val keyword = data as? String ?: return
            val data2 = conditionData.copyConditionData().apply {
                this.keyword = keyword
            }

            searchPerformListener?.showSearchPage(data2)
            // The first container holder is expected to be the keyword row that supplies the
            // keyword count.
            tracker.logKeywordDdClicked(data2, keyword, viewHolder.adapterPosition, (event.containerHolders.first() as MNCKeywordDdViewHolder).keywordCount)
        }
    }

    private val onAttributeDdItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder
            val data = viewHolder.getConfiguration().data
            val attribute = data as? MNCUiFilter ?: return
            val data2 = conditionData.copyConditionData().apply {
                // The attribute is added to a copy of the filters, so this page's filter set stays
                // unchanged.
                filterSet.updateFilter(attribute, true)
            }

            searchPerformListener?.showSearchPage(data2)
            // The first container holder is expected to be the attribute row that supplies the
            // attribute count.
            tracker.logAttributeDdClicked(data2, attribute, viewHolder.adapterPosition, (event.containerHolders.first() as AttributeDdViewHolder).attributeCount)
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
            val product = (recyclerView.adapter as? MNCProductImageAdapter)?.product ?: return
            // Image swipes are tracked only when scrolling settles to idle, once per gesture.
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

    private val onCpHeaderEmptyViewActionClicked: (Int) -> Unit = { _ ->
        searchPerformListener?.editSearchKeyword()
    }

    private val onCategoryButtonClicked = object : CategorySelectBar.OnCategoryButtonClickListener {
        override fun onCategoryButtonClicked(category: MNCCategory?) {
            // A null category opens the category dialog instead of narrowing the search. The click
            // is tracked in both cases.
            if (category != null) {
                updateCategoryAndShowSRP(category, MNCSearchConditionData.SrpEntry.CategoryNarrowDown)
            } else {
                showCategoryDialog()
            }

            tracker.logCategoryClicked(conditionData, category)
        }
    }

    private val onCategoryConfirmed = object : MNCCategoryDialogFragment.OnCategoryConfirmListener {
        override fun onCategoryConfirmed(category: MNCCategory?) {
            updateCategoryAndShowSRP(category, MNCSearchConditionData.SrpEntry.CategoryNarrowDownFromDialog)
        }
    }

    private val onSimilarProductsEvent = object : MNCSimilarProductsFragment.IMNCSearchPerformListener {
        override fun showProductItemPage(product: MNCProduct) {
            searchPerformListener?.showProductItemPage(product)
        }
    }
}
