package com.yahoo.mobile.client.android.monocle.fragment

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderLongClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageViewHolder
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
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintManager
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData.SrpEntry
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterChangedExceptSortType
import com.yahoo.mobile.client.android.monocle.uimodel.qualifiedForFreeShipping
import com.yahoo.mobile.client.android.monocle.view.AttributeDdItemViewHolder
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.KeywordDdItemViewHolder
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

class MNCSearchFragment :
    Fragment(),
    IMNCOnFilterConfirmListener,
    FilterBarSortButton.OnFilterClickListener,
    MNCMoreButton.OnMoreButtonClickListener {

    private lateinit var dataSource: MNCSrpDataSource

    private var searchExtListener: IMNCSearchExtListener? = null

    // Optional matching rule for snd filters, handed to the attribute selector bar.
    private var sndFilterMatchingRule: ((MNCSndFilter) -> Boolean)? = null

    private var searchPerformListener: IMNCSearchPerformListener? = null

    private var searchResult: MNCSearchResult? = null

    // Query count type reported with data reloads; reset on pull to refresh.
    private lateinit var queryCountTypeForLog: MNCQueryCountType

    /**
     * These handlers are lateinit. They must all be assigned before setupRecyclerViewEventHub
     * reads them, or that call throws UninitializedPropertyAccessException.
     */
    private lateinit var onItemClicked: ViewHolderClickListener
    private lateinit var onItemLongClicked: ViewHolderLongClickListener
    private lateinit var onCpMoreButtonClicked: ViewHolderClickListener
    private lateinit var onFeaturedProductClicked: ViewHolderClickListener
    private lateinit var onQuestionnaireClicked: ViewHolderClickListener
    private lateinit var onEventBannerClicked: ViewHolderClickListener
    private lateinit var onBackToGlobalClicked: ViewHolderClickListener
    private lateinit var onIntentDdClicked: ViewHolderClickListener
    private lateinit var onCampaignDdClicked: ViewHolderClickListener
    private lateinit var onPromotionDdClicked: ViewHolderClickListener
    private lateinit var onEventDdClicked: ViewHolderClickListener
    private lateinit var onCouponDdClicked: ViewHolderClickListener
    private lateinit var onMerchantDdClicked: ViewHolderClickListener
    private lateinit var onMerchantDdClickedV2: ViewHolderClickListener
    private lateinit var onRelatedStoreDdClicked: ViewHolderClickListener
    private lateinit var onProductCompareDdClicked: ViewHolderClickListener
    private lateinit var onSmartCollectionDdClicked: ViewHolderClickListener
    private lateinit var onKeywordDdItemClicked: ViewHolderClickListener
    private lateinit var onAttributeDdItemClicked: ViewHolderClickListener
    private lateinit var onGiftWithPurchaseDdClicked: ViewHolderClickListener
    private lateinit var onCpHeaderClicked: ViewHolderClickListener

    /**
     * This holds the listener added while the attribute selector bar is shown, so it can be
     * removed when the bar hides.
     */
    private var attributeSelectorBarScrollListener: RecyclerView.OnScrollListener? = null

    private fun setupSwipeRefreshLayout() {
        // When the uiSpec disables refresh, no refresh listener or colors are set.
        binding.ymncSrpSwiperefresh.isEnabled = conditionData.uiSpec.isSwipeRefreshEnabled
        if (!binding.ymncSrpSwiperefresh.isEnabled) return

        binding.ymncSrpSwiperefresh.setOnRefreshListener {
            // Reset first so the reload triggered by pull to refresh is reported as None, not the
            // earlier count type.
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
        // Backfill 1 forces cross property backfill on and -1 means automatic. With -1 and keyword
        // "shoes", no store or seller, no campaign and only the sort changed, it is enabled. Any
        // other value disables it.
        if (!MonocleEnvironment.config.isEnableCrossPropertyBackFill) return false
        return conditionData.backfill == 1 || (
            conditionData.backfill == -1 &&
                !TextUtils.isEmpty(conditionData.keyword) &&
                !conditionData.isInStoreOrSeller &&
                conditionData.campaign == null &&
                !isFilterChangedExceptSortType(conditionData)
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
        // Any nonzero backfill, including 1 and -1, still needs the keyword, store, campaign and
        // filter checks. Unlike cross property backfill, 1 does not bypass them.
        return MonocleEnvironment.appProperty.isShowMerchantBackfill &&
            // For all cases, only 0 cancel both CPBF and MBF
            conditionData.backfill != 0 &&
            !TextUtils.isEmpty(conditionData.keyword) &&
            !conditionData.isInStoreOrSeller &&
            conditionData.campaign == null &&
            !isFilterChangedExceptSortType(conditionData)
    }

    private fun shouldShowAttributeSelector(): Boolean {
        val hasSndFilters = !searchResult?.sndFilters.isNullOrEmpty()
        val inSellerOrStore = conditionData.isInStoreOrSeller
        val hasKeyword = conditionData.hasKeyword
        // A cluster counts only when no valid category is set. Cluster plus valid category does
        // not qualify on this term.
        val hasCluster = conditionData.hasCluster && !conditionData.hasValidCategory
        val prioritizeFreeShipping = qualifiedForFreeShipping(conditionData)
        // Snd filters are required and store or seller pages never show the bar. Beyond that, one
        // of keyword, cluster or free shipping is enough. For example, snd filters plus free
        // shipping with no keyword shows it.
        return hasSndFilters && !inSellerOrStore &&
            (hasKeyword || hasCluster || prioritizeFreeShipping)
    }

    private fun showAgeVerificationIfNeeded(mncSearchResult: MNCSearchResult): Boolean {
        // Only the first category decides. An empty category list returns false and shows no age
        // page.
        return mncSearchResult.categoryInfo.firstOrNull()?.let { category ->
            if (category.isAdult && conditionData.uiSpec.isRestrictedMaskEnabled) {
                searchPerformListener?.showAgeVerificationPage(conditionData)
                // This is a non-local return out of the whole function from inside let. An adult
                // category with the restricted mask enabled stops normal result display.
                return true
            }
            return false
        } ?: false
    }

    private fun showFeatureHintIfNeeded() {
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
                            // Remove the listener first so this runs only once. Later layout
                            // passes must not show the hints again or stack extra scroll
                            // listeners.
                            view.removeOnLayoutChangeListener(this)
                            // AddToCart takes priority over SrpItemLongClick, so at most one of
                            // these two hints is shown per call.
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

                            // The ProductCompareDd and RelatedStoreDdLike checks are separate from
                            // the item hint above and from each other. Either or both may add a
                            // scroll listener.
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
                // Returning false makes takeIf yield null, so the immediate branch below is
                // skipped and only the deferred listener acts.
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

    private fun showWebPage(url: String) {
        // The host gets the first chance to open the URL. A null listener, or any result other
        // than true, falls back to a generic ACTION_VIEW intent.
        if (searchPerformListener?.showWebPage(url) != true) {
            try {
                // This can throw, for example when no activity handles the URI. The failure is
                // only logged, so a bad link never crashes the search page.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    private fun updateAttributeSelectorBar() {
        // The bar shows only when a result exists and the selector criteria hold. A null result
        // hides it just like failing criteria.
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
                val listener = buildAttributeSelectorBarScrollListener()
                recyclerView.addOnScrollListener(listener)
                // Keep the listener so the hide branch can detach it from the recycler view later.
                attributeSelectorBarScrollListener = listener
            } ?: run {
            attributeSelectorBar.isVisible = false
            // If no listener was stored, there is nothing to detach and only the visibility
            // changes.
            attributeSelectorBarScrollListener?.also {
                recyclerView.removeOnScrollListener(it)
            }
        }
    }

    private fun updateCategoryAndShowSRP(
        category: MNCCategory?,
        srpEntry: MNCSearchConditionData.SrpEntry?,
    ) {
        // Without a host listener there is nowhere to navigate, so no copy is made and nothing
        // changes.
        val searchPerformListener = searchPerformListener ?: return

        // Changes go to a copy, so the fragment's own condition data stays as it was. The copy is
        // what gets handed to the host.
        val conditionData = conditionData.copyConditionData().apply {
            // A null entry is stored as None rather than left null.
            this.srpEntry = srpEntry ?: MNCSearchConditionData.SrpEntry.None
            this.category = category

            // The explicit label reaches the fragment's property, since the local val being built
            // has the same name.
            val oldData = this@MNCSearchFragment.conditionData

            val oldCategory = oldData.category
            val newCategory = this.category

            // set cid path if entry is from category narrow down or expand
            if (srpEntry == SrpEntry.CategoryNarrowDown ||
                srpEntry == SrpEntry.CategoryExpand
            ) {
                // The cid path is carried over only when both categories exist. Narrowing down
                // from the dialog does not copy it.
                if (oldCategory != null && newCategory != null) {
                    newCategory.cidPath = oldCategory.cidPath
                }
            }
            // All three category entry types clear the display name shown from categoryExtra.
            if (srpEntry == SrpEntry.CategoryNarrowDown ||
                srpEntry == SrpEntry.CategoryNarrowDownFromDialog ||
                srpEntry == SrpEntry.CategoryExpand
            ) {
                this.categoryExtra?.displayName = null
            }

            category?.let { newCategory?.addCategoryPath(it) }

            category?.let { oldCategory?.addCategoryPath(it) }
        }
        searchPerformListener.showSearchPage(conditionData)
    }

    companion object {
        // Wires the adapter's view holders to the fragment's click handlers.
        private fun setupRecyclerViewEventHub(
            fragment: MNCSearchFragment,
            eventHub: AdapterEventHub,
        ) {
            eventHub.run {
                setOnClickListener(childOf(MNCItemViewHolder::class.java), fragment.onItemClicked)
                setOnClickListener(MNCProductImageViewHolder::class.java, fragment.onItemClicked)
                // CpProductViewHolder gets a click handler but no long click handler, unlike the
                // item and product image holders.
                setOnClickListener(CpProductViewHolder::class.java, fragment.onItemClicked)
                setOnLongClickListener(
                    childOf(MNCItemViewHolder::class.java),
                    fragment.onItemLongClicked,
                )
                setOnLongClickListener(
                    MNCProductImageViewHolder::class.java,
                    fragment.onItemLongClicked,
                )
                setOnClickListener(EventViewHolder::class.java, fragment.onEventBannerClicked)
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
                setOnClickListener(
                    CpProductsByPropertyViewHolder::class.java,
                    fragment.onCpMoreButtonClicked,
                )
                setOnClickListener(
                    CpProductMoreViewHolder::class.java,
                    fragment.onCpMoreButtonClicked,
                )
                setOnClickListener(
                    QuestionnaireViewHolder::class.java,
                    fragment.onQuestionnaireClicked,
                )
                setOnClickListener(
                    FeaturedProductViewHolder::class.java,
                    fragment.onFeaturedProductClicked,
                )
                setOnClickListener(
                    CpHeaderViewHolder::class.java,
                    fragment.onCpHeaderClicked,
                )
            }
        }
    }
}
