/*
 * Feeds a search results RecyclerView in which every row is an MNCProduct: real products plus
 * synthetic rows such as headers, backfill sections, banners and ads, each marked by a reserved
 * id. setSearchResultData or setBackfillData clears the list, stores the condition, result and
 * tracking data in fields, and appends generated rows. Later calls append native-ad pages, a
 * seller-global row or a bottom space. getItemViewType maps ids to view types, onCreateViewHolder
 * builds the holder for each type, and onBindViewHolder fills it from the stored fields and logs a
 * display event.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.BackfillViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.BottomSpaceViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CampaignDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CategorySelectorViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpHeaderViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpProductsByPropertyViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.DividerViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventBannerViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.FeaturedProductsViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.FixedWordingViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.GiftWithPurchaseDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCCouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCIntentDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCKeywordDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCListItemViewHolder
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
import com.yahoo.mobile.client.android.monocle.adapter.holder.SectionTitleViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SellerBackGlobalViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.payload.ShowFeatureHintPayload
import com.yahoo.mobile.client.android.monocle.adapter.payload.UpdateMerchantPromotionPayload
import com.yahoo.mobile.client.android.monocle.ads.SrpAdsAllocator
import com.yahoo.mobile.client.android.monocle.ads.SrpSmartDisplayAllocator
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCAd
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCFixedWording
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.util.ViewUtils
import com.yahoo.mobile.client.android.monocle.view.CategorySelectBar
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.OnCategorySelectorSwipeListener
import com.yahoo.mobile.client.android.monocle.view.listener.SrpLazyRequestListener
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCIntentDdPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCIntentDdPresenters
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.random.Random

/**
 * Rows live in the LoadingMoreAdapter base list, which supplies add, addAll, clear, getOrNull,
 * size and indices. No holder can be created or bound until setSearchResultData or setBackfillData
 * has stored a condition. onCreateViewHolder requires conditionData, and onBindViewHolder returns
 * early without it or without trackingParams.
 */
class ProductListAdapter(
    context: Context,
    private val property: MNCAppProperty,
    private val dataSource: MNCSrpDataSource,
    private val tracker: IMNCSrpTracker
) : LoadingMoreAdapter() {

    /**
     * Saved state of cross-property product rows, keyed by adapter position. onViewRecycled writes
     * an entry, and the next bind of a CpProductsByPropertyViewHolder at that position consumes
     * and removes it. clearData empties the whole map.
     */
    private val itemStatus = mutableMapOf<Int, Parcelable>()

    /**
     * Grid holders currently on screen that show a dynamic ad. Added on attach and always removed
     * on detach.
     */
    private val adsViewHolders: MutableList<MNCGridItemViewHolder> = ArrayList()

    /**
     * A non-null value makes generateHeaders add the fixed wording row. That row's bind reads this
     * field again and skips binding if it is null by then.
     */
    private var fixedWording: MNCFixedWording? = null
    /**
     * hasMerchantBackfill needs a non-empty seller list here. The value is also passed to merchant
     * DD and backfill-reason binds, and clearData resets it to null.
     */
    private var merchantBackfillResult: MNCSearchResult? = null
    /**
     * Cross-property results keyed by MNCAppProperty name. generateBackfillProducts adds a
     * property row only when that name has an entry, and the row's bind looks it up by the same
     * name.
     */
    private var cpBackfillProductData: Map<String, MNCSearchResult>? = null

    /**
     * The factory builds most holder types and the binder fills them. Both receive the context
     * once, at construction.
     */
    private val viewHolderFactory = ViewHolderFactory(context)
    private val viewHolderBinder = ViewHolderBinder(context, property)
    private val configManager = MNCConfigManager.getInstance()
    /**
     * Keeps allocation history across appended pages; clearData clears that history whenever the
     * list is reset.
     */
    private val nativeAdsAllocator = SrpAdsAllocator(property)
    /**
     * Receives the search result and the browsed item, then inserts ads into this adapter when
     * showSmartDisplay runs.
     */
    private val smartDisplayInjector = SrpSmartDisplayAllocator()

    /**
     * Replaced through setCustomIntentDdPresenter, where null restores Default. It is used both to
     * create intent DD holders and to bind them.
     */
    private var intentDdPresenter: IMNCIntentDdPresenter = MNCIntentDdPresenters.Default

    /**
     * Only the backfill-reason row reads this, and that row's bind is skipped while it is null.
     * clearData does not reset it.
     */
    private var originalCondition: MNCSearchConditionData? = null
    /**
     * Required by onCreateViewHolder and by every bind. clearData leaves it in place, so it keeps
     * the last value until the next set call replaces it.
     */
    private var conditionData: MNCSearchConditionData? = null
    /**
     * Null after clearData and throughout backfill mode, because setBackfillData never sets it.
     * Category selector binds are then skipped and getSearchResult returns null.
     */
    private var searchResult: MNCSearchResult? = null
    private var trackingParams: MNCTrackingParams? = null
    /**
     * Public counter that notifyLoadMoreStarted resets to 0. Nothing else in this class reads or
     * writes it.
     */
    var totalCount: Int = 0
    /**
     * Listeners are held weakly so the adapter does not keep them alive. Once one is collected,
     * get() returns null and the code that uses it skips the call or passes null.
     */
    private var searchExtListenerRef: WeakReference<IMNCSearchExtListener>? = null
    private var srpRequestListenerRef: WeakReference<SrpLazyRequestListener>? = null
    private var searchItemDecoratorRef: WeakReference<IMNCSearchItemDecorator>? = null
    /**
     * Read once, when the adapter is built. A later config change does not alter how smart
     * collection rows are typed.
     */
    private val isEnableComboSmartCollection = MNCConfigManager.isEnableComboSmartCollectionDd

    /**
     * Passed as randomSeed to every merchant DD bind. notifyLoadMoreStarted renews it from the
     * clock, so all rebinds between two load-more starts get the same seed.
     */
    private var merchantDdRandomSeed = System.currentTimeMillis()

    /**
     * Start search item position
     */
    private var productStartIndex = 0

    /**
     * These listeners reach holders only in onViewAttachedToWindow and are removed from them in
     * onViewDetachedFromWindow. The more-button listener is also set during product binds.
     */
    private var onCategoryButtonClickListener: CategorySelectBar.OnCategoryButtonClickListener? = null
    private var onCategorySelectorSwipeListener: OnCategorySelectorSwipeListener? = null
    private var onFilterConfirmListener: IMNCOnFilterConfirmListener? = null
    private var moreButtonClickListener: MNCMoreButton.OnMoreButtonClickListener? = null

    private var onProductImageScrollListener: RecyclerView.OnScrollListener? = null
    private var onCpProductsScrollListener: RecyclerView.OnScrollListener? = null
    private var onFeaturedProductsScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Passed to the CPB header holder's constructor, so a new callback reaches only header holders
     * created after it is set.
     */
    private var onEmptyViewActionClick: ((index: Int) -> Unit)? = null
    private var onEmptyViewAltActionClick: ((index: Int) -> Unit)? = null

    /**
     * Number of fake product.
     * Some special views (backfill view, featured product etc) will be displayed before real products
     */
    private var numberFakeProduct: Int = 0

    /**
     * Store product count which not injected with ads.
     * !!! may also contain invalid product !!!
     */
    private var numberFakeProductWeight: Int = 0

    /**
     * Current page display mode.
     */
    var displayMode: MNCDisplayMode = MNCDisplayMode.Grid

    /**
     * For: unit test
     * Note: EXPENSIVE !
     */
    @VisibleForTesting
    val uniqueItemCount: Int
        get() {
            // Counts distinct ids among MNCProduct rows only. Each reserved id counts once no
            // matter how many rows share it, and all null ids count as one entry. Every call walks
            // the whole list.
            val uniqueIds = mutableSetOf<String?>()
            forEach { data ->
                when (data) {
                    is MNCProduct -> uniqueIds.add(data.id)
                }
            }
            return uniqueIds.size
        }

    init {
        // Stable ids make RecyclerView use getItemId to match rows across notify calls. Those ids
        // are derived from row content in getItemId.
        setHasStableIds(true)
    }

    /**
     * Empty lists return before the loading-more row is hidden, so it stays visible. firstIndex is
     * read after hiding that row, so the inserted range starts at the size at that moment.
     * Example: 12 rows plus 4 new items notify the range from 12 with count 4.
     */
    private fun appendData(newItems: List<Any>) {
        if (newItems.isEmpty()) return

        setLoadingMoreVisible(false)
        val firstIndex = itemCount
        addAll(newItems)
        notifyItemRangeInserted(firstIndex, newItems.size)
    }

    /*
     * Data generated methods
     */

    /**
     * Add cross property backfill and merchant backfill
     */
    private fun generateBackfillProducts(): List<MNCProduct> {
        // Builds the backfill section in a fixed order: shared header, then merchant title and
        // merchant DD, then cross-property title and one row per property with data. Each row adds
        // one to numberFakeProduct. Example: sellers present plus data for two properties gives
        // header, merchant title, merchant DD, cross-property title and two property rows, six in
        // all.
        val backfillProducts = mutableListOf<MNCProduct>()
        val hasCrossPropertyBackfill = hasCrossPropertyBackfill()
        val hasMerchantBackfill = hasMerchantBackfill()

        if (hasCrossPropertyBackfill || hasMerchantBackfill) {
            backfillProducts.add(MNCProduct.buildProduct(::configureCpBackfillHeader))
            numberFakeProduct++
            numberFakeProductWeight += 2
        }

        if (hasMerchantBackfill) {
            backfillProducts.add(MNCProduct.buildProduct(::configureRelatedMerchantTitle))
            numberFakeProduct++
            numberFakeProductWeight += 2

            backfillProducts.add(MNCProduct.buildProduct(::configureMerchantDdBackfill))
            numberFakeProduct++
            numberFakeProductWeight += 2
        }

        if (hasCrossPropertyBackfill) {
            backfillProducts.add(MNCProduct.buildProduct(::configureCpProductsTitle))
            numberFakeProduct++
            numberFakeProductWeight += 2

            // The current app property is tried first, then each configured cross-property entry
            // in list order. A property whose name has no result in cpBackfillProductData gets no
            // row.
            val backfillProperties = mutableListOf(MonocleEnvironment.appProperty)
            backfillProperties.addAll(MonocleEnvironment.config.cpbProperties)
            backfillProperties.forEach { property ->
                if (cpBackfillProductData?.get(property.name) == null) return@forEach
                // This when covers the three MNCAppProperty values exhaustively. Adding a new
                // value to that enum stops this from compiling until the new value is mapped.
                val backfillProperty = when (property) {
                    MNCAppProperty.Sas -> MNCProperty.Sas
                    MNCAppProperty.Auction -> MNCProperty.Auction
                    MNCAppProperty.Yahoo -> MNCProperty.OneEc
                }

                backfillProducts.add(MNCProduct.buildProduct { configureCpProperty(backfillProperty, this) })
                numberFakeProduct++
                numberFakeProductWeight += 2
            }
        }

        return backfillProducts
    }

    /**
     * @see ViewUtils.shouldShowShoppingAds
     */
    private fun generateShoppingAdProducts(): List<MNCProduct> {
        // Returns no rows unless ViewUtils allows shopping ads, a search result exists and its ad
        // result holds a non-empty product list.
        if (!ViewUtils.shouldShowShoppingAds(property, conditionData)) return emptyList()
        val searchResult = searchResult ?: return emptyList()
        val adResult = searchResult.adResult ?: return emptyList()
        val adProducts = adResult.products ?: return emptyList()
        if (adProducts.isEmpty()) return emptyList()

        // With more than SHOPPING_AD_PRODUCT_COUNT ads, random indexes are drawn until two
        // distinct ones appear, kept in the order drawn. The sequence ends because the list has
        // more than two entries. Example: with 5 ads, draws 3, 3, 0 keep ads 3 then 0. With two or
        // fewer ads, all are kept in order. Every kept ad is a copy carrying a new MNCAd marked as
        // a shopping ad.
        return if (adProducts.size > SHOPPING_AD_PRODUCT_COUNT) {
            // Pick distinct random ads, keeping the order in which they were picked
            generateSequence { pickRandomAdIndex(adProducts) }
                .distinct()
                .take(SHOPPING_AD_PRODUCT_COUNT)
                .toSet()
                .map { index -> adProducts[index].copy(ad = MNCAd(isShoppingAd = true)) }
        } else {
            adProducts.map { product -> product.copy(ad = MNCAd(isShoppingAd = true)) }
        }
    }

    /**
     * Header rows come in this display order, each only when its check passes: category selector,
     * fixed wording bar, event banner or merchant DD, backfill notice, featured products and
     * questionnaire.
     */
    private fun generateHeaders(): List<MNCProduct> {
        val headerProducts = mutableListOf<MNCProduct>()
        val searchResult = searchResult

        if (shouldShowCategorySelector()) {
            headerProducts.add(MNCProduct.buildProduct(::configureCategorySelector))
        }
        if (shouldShowFixedWordingBar()) {
            headerProducts.add(MNCProduct.buildProduct(::configureFixedWordingBar))
        }
        // createEventBanner runs even when event banners are disabled. The isSelected flags on the
        // result's events are therefore updated in either case.
        val eventBanner = createEventBanner()
        // The event banner takes priority. The merchant DD header appears only when banners are
        // disabled or there is no banner to show.
        when {
            MNCConfigManager.isEnableEventBanner && eventBanner != null -> {
                headerProducts.add(eventBanner)
            }
            shouldShowMerchantDd() -> {
                headerProducts.add(MNCProduct.buildProduct(::configureMerchantDdHeader))
            }
        }

        if (shouldShowBackfillView()) {
            headerProducts.add(MNCProduct.buildProduct(::configureBackfill))
        }
        if (ViewUtils.shouldShowFeaturedProducts(property, conditionData, searchResult)) {
            headerProducts.add(MNCProduct.buildProduct(::configureFeaturedProducts))
        }
        if (shouldShowQuestionnaire()) {
            headerProducts.add(MNCProduct.buildProduct(::configureQuestionnaire))
        }

        // Assigned rather than added, because clearData has just reset the count.
        // productStartIndex equals the header count. Example: a category bar plus featured
        // products give 2, so adapter position 2 is product position 0. Shopping ad rows appended
        // next are not counted, so they take the first product positions.
        numberFakeProduct = headerProducts.size
        numberFakeProductWeight += headerProducts.size * 2
        productStartIndex = headerProducts.size
        return headerProducts
    }

    /**
     * Returns null unless both conditionData and searchResult are set. Only events that are event
     * tagging or ship code are kept, and each kept event's isSelected is set in place from the
     * filter set, changing the result's own objects. With no such event, a cross-store promotion
     * banner is built when the tag is non-empty and the condition has no seller. Otherwise there
     * is no banner.
     */
    private fun createEventBanner(): MNCProduct? {
        val conditionData = conditionData ?: return null
        val searchResult = searchResult ?: return null
        val eventList = mutableListOf<MNCEvent>()
        searchResult.events.forEach { event ->
            if (!event.isEventTagging && !event.isShipCode) return@forEach
            event.isSelected = conditionData.filterSet.hasEvent(event.id)
            eventList.add(event)
        }
        return if (eventList.isNotEmpty()) {
            MNCProduct.buildProduct { configureEventBannerEvents(eventList, this) }
        } else {
            val crossStorePromoTag = searchResult.crossStorePromotionWeightZero
            if (crossStorePromoTag != null && crossStorePromoTag.isNotEmpty() && !conditionData.hasSeller) {
                val isCrossStorePromoSelected = conditionData.filterSet.hasCustom(crossStorePromoTag)
                MNCProduct.buildProduct {
                    configureCrossStoreBanner(isCrossStorePromoSelected, crossStorePromoTag, this)
                }
            } else {
                null
            }
        }
    }

    /*
     * Helper Methods
     */

    private fun pickRandomAdIndex(adProducts: List<MNCProduct>) =
        Random.nextInt(0, adProducts.size)

    /**
     * True only when the map is non-null with at least one entry. Rows are still added per
     * property, and only for properties whose names have a result.
     */
    private fun hasCrossPropertyBackfill(): Boolean {
        return cpBackfillProductData?.isNotEmpty() == true
    }

    private fun hasMerchantBackfill(): Boolean {
        return merchantBackfillResult?.sellers?.isNotEmpty() == true
    }

    /**
     * Reports a displayed row to the weakly held ext listener. Type and data come from
     * holder.adapterPosition rather than the bind position. Nothing happens if the listener is
     * gone or the row is not an MNCProduct. Merchant DD rows report the holder's merchant,
     * campaign and promotion rows report their first entry, and every other type reports the
     * product itself. Nothing is reported when the merchant is null or those lists are empty.
     */
    private fun notifySearchExtListener(holder: RecyclerView.ViewHolder) {
        val listener = searchExtListenerRef?.get() ?: return
        val adapterPosition = holder.adapterPosition
        val itemViewType = getItemViewType(adapterPosition)
        val product = getOrNull(adapterPosition) as? MNCProduct ?: return

        when (itemViewType) {
            // Product item
            1 -> listener.onItemDisplay(holder.itemView, product, adapterPosition)
            VIEW_TYPE_MERCHANT_DD -> when (holder) {
                is MerchantDdViewHolder -> {
                    val merchant = holder.merchant ?: return
                    listener.onItemDisplay(holder.itemView, merchant, adapterPosition)
                }
                is MerchantDdViewHolderV2 -> {
                    val merchant = holder.merchant ?: return
                    listener.onItemDisplay(holder.itemView, merchant, adapterPosition)
                }
            }
            VIEW_TYPE_CAMPAIGN_DD -> if (product.campaigns.isNotEmpty()) {
                listener.onItemDisplay(holder.itemView, product.campaigns.first(), adapterPosition)
            }
            VIEW_TYPE_PROMOTION_DD -> if (product.promotions.isNotEmpty()) {
                listener.onItemDisplay(holder.itemView, product.promotions.first(), adapterPosition)
            }
            else -> listener.onItemDisplay(holder.itemView, product, adapterPosition)
        }
    }

    /**
     * With no search result the bar never shows. When the result is set but conditionData is null,
     * the bar always shows.
     */
    private fun shouldShowCategorySelector(): Boolean {
        // Don't show categories when there's no search result
        // or the current UI is configured not to show category selector bar.
        val searchResult = searchResult ?: return false
        val conditionData = conditionData ?: return true
        if (!conditionData.uiSpec.isShowCategorySelectorBar) return false
        if (!property.filterBarConfig.shouldShowCategorySelector(conditionData)) return false
        if (conditionData.hasCluster) return false
        // In a store, a Sas property with any custom categories shows the bar immediately.
        // Otherwise, if the current category has no custom categories, the bar is hidden when that
        // category is seller defined or when custom categories exist elsewhere. After those checks
        // the store still needs at least one category. Outside a store, either category
        // suggestions or categories are enough.
        return if (conditionData.hasSeller) {

            // Show category selector if we are in Sas store and have custom categories
            val customCategories = searchResult.customCategories
            if (property == MNCAppProperty.Sas && customCategories.isNotEmpty()) return true

            // If the default category doesn't have custom categories,
            // check if it is seller defined or not.
            val category = conditionData.category
            val customCategoriesList = searchResult.getCustomCategories(category)
            if (customCategoriesList.orEmpty().isEmpty()) {
                // No custom category but default category is defined by seller
                if (category?.isSellerDefined == true) return false

                // Custom categories exist, but none for the current category
                if (customCategories.isNotEmpty()) return false
            }

            // Hide category selector bar if we are in store and there's no categories
            if (searchResult.categories.isEmpty()) return false

            true
        } else {
            val categorySuggestions = searchResult.categorySuggestions
            val categories = searchResult.categories
            if (categorySuggestions.isEmpty() && categories.isEmpty()) return false
            true
        }
    }

    private fun shouldShowFixedWordingBar() = fixedWording != null

    /**
     * Both are required: the UI spec must ask for a merchant DD and the result must hold at least
     * one store DD. A null condition or result gives false.
     */
    private fun shouldShowMerchantDd(): Boolean {
        return conditionData?.uiSpec?.showMerchantDd == true &&
            searchResult?.storeDds?.isNotEmpty() == true
    }

    /**
     * True when the result has backfill entries or every result is fuzzy. With no search result it
     * is false.
     */
    private fun shouldShowBackfillView(): Boolean {
        return searchResult?.backFill?.isNotEmpty() == true ||
            searchResult?.isAllFuzzy == true
    }

    /**
     * All six checks must pass: a questionnaire config exists, the property is Sas, the feature is
     * enabled, there is no keyword, the search is in a category or cluster, and preferences do not
     * mark this questionnaire as displayed. A null condition gives false.
     */
    private fun shouldShowQuestionnaire(): Boolean {
        return conditionData?.let { conditionData ->
            val questionnaireConfig = configManager.getQuestionnaireConfig()
            questionnaireConfig != null &&
                property == MNCAppProperty.Sas &&
                configManager.isEnableQuestionnaire() &&
                conditionData.keyword.isNullOrEmpty() &&
                conditionData.isInCategoryOrCluster() &&
                !PreferenceUtils.isQuestionnaireDisplayed(questionnaireConfig)
        } ?: false
    }

    /*
     * Data Operation Methods
     */

    fun appendDataWithNativeAds(searchResult: MNCSearchResult) {
        // Without a condition nothing is appended. With native ads off, the products are appended
        // unchanged and the fake-row count stays the same.
        val conditionData = conditionData ?: return

        if (!conditionData.uiSpec.showNativeAds) {
            appendData(searchResult.products)
            return
        }

        // Allocate native ads and get total count of ads allocated.
        val (productsWithAds, nativeAdsCount) = nativeAdsAllocator.getProductsWithAds(conditionData, searchResult)
        numberFakeProduct += nativeAdsCount
        numberFakeProductWeight += nativeAdsCount
        appendData(productsWithAds)
    }

    /**
     * Resets the row list and per-result state: saved states, ad history, counters, backfill data
     * and the search result. conditionData, originalCondition, fixedWording and trackingParams are
     * kept until the next set call overwrites them.
     */
    fun clearData() {
        itemStatus.clear()
        nativeAdsAllocator.clearAllocationHistory()

        numberFakeProduct = 0
        numberFakeProductWeight = 0

        productStartIndex = 0

        cpBackfillProductData = null
        merchantBackfillResult = null
        searchResult = null
        // Captured before clear() empties the list, so the removal notice covers every previous
        // row. Example: 40 rows notify removal from 0 with count 40.
        val itemCount = itemCount
        clear()
        notifyItemRangeRemoved(0, itemCount)
    }

    /**
     * Drops the category, search-ext, decorator and more-button listener references held by this
     * adapter. Holders receive null for these on their next attach or bind.
     */
    fun destroy() {
        onCategoryButtonClickListener = null
        onCategorySelectorSwipeListener = null
        searchExtListenerRef = null
        searchItemDecoratorRef = null
        moreButtonClickListener = null
    }

    /**
     * Get ViewHolders showing dynamic ads.
     *
     * @return A list of viewHolders contain ads attribute, can be empty, but won't be null
     */
    internal fun getAdsViewHolders(): List<MNCGridItemViewHolder> = adsViewHolders

    /**
     * Inverse of getProductPosition for positions at or after the headers. Example: with
     * productStartIndex 3, product position 4 maps to adapter position 7.
     */
    fun getAdapterPosition(productPosition: Int) = productStartIndex + productPosition

    /**
     * The number of rows in the base list, including synthetic rows and the loading-more row when
     * present.
     */
    override fun getItemCount() = size

    /**
     * Product ids hash the item URL, or the property plus id when the URL is empty. Smart
     * collections hash the view type plus the first theme key, section titles the view type plus
     * the description, and cross-property rows the view type plus the property. Every other item,
     * and any item without the needed data, uses its view type as id.
     */
    override fun getItemId(position: Int): Long {
        // The view type is computed first. A missing row or a row that is not an MNCProduct uses
        // its type as id, -1 included.
        val viewType = getItemViewType(position)
        val product = getOrNull(position) as? MNCProduct ?: return viewType.toLong()

        return when (viewType) {
            // Product item
            1 -> {
                // Product rows prefer the item URL's hash. A null or empty URL falls back to the
                // hash of the property text followed by the id.
                val idUri = product.property.toString() + product.id
                val url = product.itemUrl
                val result = if (!url.isNullOrEmpty()) {
                    url.hashCode().toLong()
                } else {
                    idUri.hashCode().toLong()
                }
                result
            }
            // Every smart collection row of the same view type whose first theme key matches gets
            // the same id. Rows missing any link in the chain use the bare view type.
            VIEW_TYPE_SMART_COLLECTION_DD_1,
            VIEW_TYPE_SMART_COLLECTION_DD_2,
            VIEW_TYPE_SMART_COLLECTION_DD_3,
            VIEW_TYPE_SMART_COLLECTION_DD_4 -> {
                // Smart collection
                val smartCollection = product.smartCollection ?: return viewType.toLong()
                val themeSets = smartCollection.themeSets ?: return viewType.toLong()
                val firstThemeSet = themeSets.firstOrNull() ?: return viewType.toLong()
                val themeKey = firstThemeSet.themeKey ?: return viewType.toLong()
                (viewType.toString() + themeKey).hashCode().toLong()
            }
            // The two section titles share a reserved id but differ by description, so they get
            // distinct ids. Each cross-property row differs by property.
            VIEW_TYPE_SECTION_TITLE -> (viewType.toString() + product.description).hashCode().toLong()
            VIEW_TYPE_CPB_PRODUCTS -> (viewType.toString() + product.property).hashCode().toLong()
            else -> {
                // Use the view type as ID
                viewType.toLong()
            }
        }
    }

    /**
     * Returns -1 for positions outside the list and for data that is neither loading-more nor
     * MNCProduct. Loading-more rows are 0. Reserved ids map to their VIEW_TYPE constants, and any
     * other id, real product ids included, maps to 1.
     */
    override fun getItemViewType(position: Int): Int {
        val data = getOrNull(position) ?: return -1
        return when (data) {

            // Loading more item
            is LoadingMoreData -> 0
            is MNCProduct -> {
                when (data.id) {
                    PRODUCT_ID_CATEGORIES -> VIEW_TYPE_CATEGORY_BAR
                    PRODUCT_ID_BACKFILL -> VIEW_TYPE_BACKFILL
                    PRODUCT_ID_MERCHANT_DD -> VIEW_TYPE_MERCHANT_DD
                    PRODUCT_ID_SELLER_BACK_GLOBAL -> VIEW_TYPE_SELLER_GLOBAL_BUTTON
                    PRODUCT_ID_BOTTOM_SPACE -> VIEW_TYPE_BOTTOM_SPACE
                    PRODUCT_ID_DIVIDER -> VIEW_TYPE_DIVIDER

                    // CPB header
                    PRODUCT_ID_CPB_HEADER -> VIEW_TYPE_CPB_HEADER

                    // CPB products by property
                    PRODUCT_ID_CPB_PRODUCTS -> VIEW_TYPE_CPB_PRODUCTS
                    PRODUCT_ID_CAMPAIGN_DD -> VIEW_TYPE_CAMPAIGN_DD
                    PRODUCT_ID_PROMOTION_DD -> VIEW_TYPE_PROMOTION_DD
                    PRODUCT_ID_EVENT_DD -> VIEW_TYPE_EVENT_DD
                    PRODUCT_ID_FEATURED_PRODUCTS -> VIEW_TYPE_FEATURED_PRODUCTS
                    PRODUCT_ID_SECTION_TITLE -> VIEW_TYPE_SECTION_TITLE
                    PRODUCT_ID_INTENT_DD -> VIEW_TYPE_INTENT_DD
                    PRODUCT_ID_EVENT_BANNER -> VIEW_TYPE_EVENT_BANNER
                    PRODUCT_ID_COUPON_DD -> VIEW_TYPE_COUPON_DD
                    PRODUCT_ID_KEYWORD_DD -> VIEW_TYPE_KEYWORD_DD
                    PRODUCT_ID_ATTRIBUTE_DD -> VIEW_TYPE_ATTRIBUTE_DD
                    PRODUCT_ID_RELATED_STORE_DD -> VIEW_TYPE_RELATED_STORE_DD
                    PRODUCT_ID_RELATED_STORE_SOCIAL_PACK_DD -> VIEW_TYPE_RELATED_STORE_SOCIAL_PACK_DD
                    PRODUCT_ID_QUESTIONNAIRE -> VIEW_TYPE_QUESTIONNAIRE

                    // Smart collection dd view type is dynamically determined
                    // by number of theme sets in the smart collection.
                    PRODUCT_ID_SMART_COLLECTION_DD -> {
                        // When combos are enabled, a theme-set count of 1, 2 or 3 gets its own
                        // type and any other count, 0 or above 3, gets the four-tag type. A
                        // missing smart collection gives -1. With combos off, every smart
                        // collection row uses the one-tag type.
                        if (isEnableComboSmartCollection) {
                            val smartCollection = data.smartCollection ?: return -1
                            when (smartCollection.themeSets.size) {
                                1 -> VIEW_TYPE_SMART_COLLECTION_DD_1
                                2 -> VIEW_TYPE_SMART_COLLECTION_DD_2
                                3 -> VIEW_TYPE_SMART_COLLECTION_DD_3
                                else -> VIEW_TYPE_SMART_COLLECTION_DD_4
                            }
                        } else {
                            VIEW_TYPE_SMART_COLLECTION_DD_1
                        }
                    }
                    PRODUCT_ID_GIFT_WITH_PURCHASE_DD -> VIEW_TYPE_GIFT_WITH_PURCHASE_DD
                    PRODUCT_ID_PRODUCT_COMPARE_DD -> VIEW_TYPE_PRODUCT_COMPARE_DD
                    PRODUCT_ID_FIXED_WORDING_BAR -> VIEW_TYPE_FIXED_WORDING_BAR
                    // Product item
                    else -> 1
                }
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Get item count filter out fake items, such as backfill view, featured product...
     * To actually get the current displayed item count of the RecyclerView.
     */
    fun getProductItemCount(): Int {
        // Subtracts the synthetic rows counted in numberFakeProduct. Example: 30 rows with 3
        // headers and 2 native ads give 25. Shopping ad rows are not part of that count.
        return itemCount - numberFakeProduct
    }

    fun getProductPosition(adapterPosition: Int): Int {
        // Clamped at 0, so header rows report product position 0. Example: with start index 3,
        // adapter position 5 gives 2 and position 1 gives 0.
        return max(0, adapterPosition - productStartIndex)
    }

    /**
     * Get the start position of product cards.
     */
    fun getProductStartIndex() = productStartIndex

    /**
     * Get current adapter data which is [MNCSearchResult]
     *
     * @return null if data is not bound
     */
    fun getSearchResult() = searchResult

    /**
     * Called when a load-more begins. It zeroes totalCount and takes a new clock seed, so merchant
     * DD rows bound from then on get a different seed.
     */
    fun notifyLoadMoreStarted() {
        totalCount = 0
        merchantDdRandomSeed = System.currentTimeMillis()
    }

    /**
     * Type 0 is built by the base class and needs no condition. Every other type requires
     * conditionData and throws IllegalArgumentException when it is null. Types not listed, 1 and
     * -1 included, become product holders for the current displayMode. configuration.applyTo runs
     * on every holder built here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Loading more item
        if (viewType == 0) {
            return createLoadingMoreViewHolder(parent)
        }

        // Required properties for holders below
        val conditionData = requireNotNull(conditionData)

        return when (viewType) {
            VIEW_TYPE_CATEGORY_BAR -> CategorySelectorViewHolder(parent)
            // The track-button flag picks between the two merchant DD holder versions. It is
            // checked at creation, so holders already built keep their version.
            VIEW_TYPE_MERCHANT_DD -> if (MNCConfigManager.isEnableTrackButton) {
                viewHolderFactory.createMerchantDdViewHolderV2(parent)
            } else {
                viewHolderFactory.createMerchantDdViewHolder(parent)
            }
            VIEW_TYPE_BACKFILL -> {
                BackfillViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.ymnc_item_srp_backfill, parent, false)
                )
            }
            VIEW_TYPE_SELLER_GLOBAL_BUTTON -> SellerBackGlobalViewHolder(parent)
            VIEW_TYPE_BOTTOM_SPACE -> BottomSpaceViewHolder(parent, conditionData.uiSpec)
            VIEW_TYPE_DIVIDER -> DividerViewHolder(parent)
            VIEW_TYPE_PROMOTION_DD -> viewHolderFactory.createPromotionDdViewHolder(parent, displayMode)
            VIEW_TYPE_CAMPAIGN_DD -> viewHolderFactory.createCampaignDdViewHolder(parent, displayMode)
            VIEW_TYPE_EVENT_DD -> viewHolderFactory.createEventDdViewHolder(parent, displayMode)
            VIEW_TYPE_EVENT_BANNER -> viewHolderFactory.createEventBannerViewHolder(parent, tracker)
            VIEW_TYPE_INTENT_DD -> intentDdPresenter.createHolder(parent, conditionData, displayMode)
            VIEW_TYPE_CPB_HEADER -> {
                CpHeaderViewHolder(parent, property, onEmptyViewActionClick, onEmptyViewAltActionClick)
            }
            VIEW_TYPE_CPB_PRODUCTS -> CpProductsByPropertyViewHolder(parent)
            VIEW_TYPE_FEATURED_PRODUCTS -> FeaturedProductsViewHolder(parent)
            // Both related-store types use the same factory method, and isSocialPack tells them
            // apart.
            VIEW_TYPE_RELATED_STORE_DD, VIEW_TYPE_RELATED_STORE_SOCIAL_PACK_DD ->
                viewHolderFactory.createRelatedStoreDDViewHolder(
                    parent,
                    displayMode,
                    isSocialPack = viewType == VIEW_TYPE_RELATED_STORE_SOCIAL_PACK_DD
                )
            VIEW_TYPE_SECTION_TITLE -> SectionTitleViewHolder(parent)
            VIEW_TYPE_QUESTIONNAIRE -> QuestionnaireViewHolder(parent)
            VIEW_TYPE_COUPON_DD -> viewHolderFactory.createCouponDdViewHolder(parent, displayMode)
            VIEW_TYPE_KEYWORD_DD -> viewHolderFactory.createKeywordDdViewHolder(parent)
            VIEW_TYPE_ATTRIBUTE_DD -> viewHolderFactory.createAttributeDdViewHolder(parent)
            // tagCount equals the suffix of the view type, which getItemViewType chose from the
            // theme-set count.
            VIEW_TYPE_SMART_COLLECTION_DD_1 -> {
                viewHolderFactory.createSmartCollectionDDViewHolder(parent, displayMode, tagCount = 1)
            }
            VIEW_TYPE_SMART_COLLECTION_DD_2 -> {
                viewHolderFactory.createSmartCollectionDDViewHolder(parent, displayMode, tagCount = 2)
            }
            VIEW_TYPE_SMART_COLLECTION_DD_3 -> {
                viewHolderFactory.createSmartCollectionDDViewHolder(parent, displayMode, tagCount = 3)
            }
            VIEW_TYPE_SMART_COLLECTION_DD_4 -> {
                viewHolderFactory.createSmartCollectionDDViewHolder(parent, displayMode, tagCount = 4)
            }
            VIEW_TYPE_GIFT_WITH_PURCHASE_DD -> viewHolderFactory.createGiftWithPurchaseDdViewHolder(parent, displayMode)
            VIEW_TYPE_PRODUCT_COMPARE_DD -> viewHolderFactory.createProductCompareDdViewHolder(parent, displayMode)
            VIEW_TYPE_FIXED_WORDING_BAR -> FixedWordingViewHolder(parent)
            else -> viewHolderFactory.createProductViewHolder(parent, displayMode, searchItemDecoratorRef?.get())
        }.also {
            configuration.applyTo(it)
        }
    }

    /**
     * Binding happens only after a set call has stored both conditionData and trackingParams.
     * Otherwise the method returns before any binding or ext-listener notice. setData stores the
     * row data on the holder before the type-specific binding below.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Required properties for holders below
        val conditionData = conditionData ?: return
        val trackingParams = trackingParams ?: return
        val itemData = getOrNull(position) ?: return

        // Set view holder item data
        holder.setData(position, itemData)

        when (holder) {
            is MNCGridItemViewHolder, is MNCListItemViewHolder -> {
                val data = itemData as MNCProduct
                viewHolderBinder.bindProduct(
                    holder as MNCItemViewHolder,
                    data,
                    conditionData,
                    searchItemDecoratorRef?.get()
                )
                holder.moreButton?.let { moreButton ->
                    if (moreButton.visibility == View.VISIBLE) {
                        moreButton.setOnMoreButtonClickListener(moreButtonClickListener)
                    }
                }
                tracker.logItemDisplayed(conditionData, data, getProductPosition(position))
            }
            is CategorySelectorViewHolder -> {
                // Skip binding when there is no search result
                val searchResult = searchResult ?: return
                holder.bindTo(conditionData, searchResult)
                configuration.restoreState(holder)
            }
            is MerchantDdViewHolder -> {
                // The V1 holder also receives the lazy request listener. notifySearchExtListener
                // runs after binding because it reports holder.merchant, and the tracker is called
                // only when a merchant is present.
                viewHolderBinder.bindMerchantDd(
                    holder = holder,
                    conditionData = conditionData,
                    searchResult = searchResult,
                    merchantBackfillResult = merchantBackfillResult,
                    randomSeed = merchantDdRandomSeed,
                    listener = srpRequestListenerRef?.get()
                )
                notifySearchExtListener(holder)
                holder.merchant?.let { merchant ->
                    tracker.logMerchantDdDisplayed(conditionData, merchant, getProductPosition(position))
                }
            }
            is MerchantDdViewHolderV2 -> {
                viewHolderBinder.bindMerchantDd(
                    holder = holder,
                    conditionData = conditionData,
                    searchResult = searchResult,
                    merchantBackfillResult = merchantBackfillResult,
                    randomSeed = merchantDdRandomSeed
                )
                notifySearchExtListener(holder)
                holder.merchant?.let { merchant ->
                    tracker.logMerchantDdDisplayed(conditionData, merchant, getProductPosition(position))
                }
            }
            is BackfillViewHolder -> {
                // Needs both the search result and the original condition. The binder gets both
                // condition versions along with the backfill data.
                val searchResult = searchResult ?: return
                val originalCondition = originalCondition ?: return
                viewHolderBinder.bindBackfillReason(
                    holder = holder,
                    originalConditionData = originalCondition,
                    conditionData = conditionData,
                    searchResult = searchResult,
                    cpBackfillProductData = cpBackfillProductData,
                    merchantBackfillResult = merchantBackfillResult
                )
            }
            is SectionTitleViewHolder -> {
                val data = itemData as MNCProduct
                holder.bindTo(data.description)
            }
            is CpProductsByPropertyViewHolder -> {
                // Rows without a property or a mapped app property are left unbound. The state
                // saved for this position is restored once and then removed, and the display is
                // logged only when results exist for that property.
                val data = itemData as MNCProduct
                val prop = data.property ?: return
                val appProp = prop.appProperty ?: return
                holder.bindTo(
                    conditionData,
                    trackingParams,
                    prop,
                    cpSearchResult = cpBackfillProductData?.get(appProp.name),
                    restoreState = itemStatus[holder.adapterPosition]
                )
                itemStatus.remove(holder.adapterPosition)
                cpBackfillProductData?.let { dataMap ->
                    dataMap[appProp.name]?.let {
                        tracker.logCrossPropertyBackfillDisplayed(conditionData, appProp)
                    }
                }
            }
            is SellerBackGlobalViewHolder -> {
                val data = itemData as MNCProduct
                holder.bindTo(conditionData, data)
            }
            is CampaignDdViewHolder -> {
                // first() requires campaign rows to carry at least one campaign. Promotion and
                // event rows below rely on the same rule for their lists.
                val campaign = (itemData as MNCProduct).campaigns.first()
                viewHolderBinder.bindCampaignDd(holder, campaign, conditionData.uiSpec)
                tracker.logCampaignDdDisplayed(conditionData, campaign, getProductPosition(position))
            }

            is MNCPromotionDdViewHolder -> {
                val promotion = (itemData as MNCProduct).promotions.first()
                viewHolderBinder.bindPromotionDd(holder, promotion, conditionData.uiSpec)
                // The promotion type picks the tracker call. Example: a RewardPoints promotion is
                // logged through logRewardPointsDdDisplayed and every unlisted type through
                // logPromotionDisplayed.
                when (promotion.type) {
                    MNCPromotionType.SingleReceiveEcoupon -> {
                        // log single receive ecoupon dd display
                        tracker.logSingleReceiveEcouponDdDisplayed(
                            conditionData = conditionData,
                            promotion = promotion,
                            position = getProductPosition(position)
                        )
                    }
                    MNCPromotionType.RewardPoints -> {
                        // log reward point dd display
                        tracker.logRewardPointsDdDisplayed(
                            conditionData = conditionData,
                            promotion = promotion,
                            position = getProductPosition(position)
                        )
                    }
                    else -> {
                        // log product dd display
                        tracker.logPromotionDisplayed(
                            conditionData = conditionData,
                            promotion = promotion,
                            position = getProductPosition(position)
                        )
                    }
                }
            }
            is EventDdViewHolder -> {
                val data = itemData as MNCProduct
                val event = data.events.first()
                viewHolderBinder.bindEventDd(holder, event, conditionData.uiSpec)
                tracker.logEventDdDisplayed(conditionData = conditionData, event, position = getProductPosition(position))
            }
            is MNCIntentDdViewHolder -> {
                val intentNativeAds = (itemData as MNCProduct).intentNativeAds
                // Binding and logging both happen only when the row carries intent native ads.
                if (intentNativeAds != null) {
                    intentDdPresenter.bindTo(holder, intentNativeAds, conditionData, displayMode)
                    tracker.logIntentDdDisplayed(conditionData = conditionData, intentNativeAds, position = getProductPosition(position))
                }
            }
            is MNCRelatedStoreDdViewHolder -> {
                val data = itemData as MNCProduct
                viewHolderBinder.bindRelatedStoreDd(holder, data, conditionData.uiSpec)
                // Logging happens only when the row's extra holds a seller. The binder is called
                // regardless.
                if (data.extra?.seller != null) {
                    tracker.logRelatedStoreDdDisplayed(
                        conditionData = conditionData,
                        merchant = data.extra!!.seller,
                        position = getProductPosition(position)
                    )
                }
            }
            is QuestionnaireViewHolder -> {
                holder.bindTo(configManager.getQuestionnaireConfig())
            }
            is EventBannerViewHolder -> {
                val data = itemData as MNCProduct
                viewHolderBinder.bindEventBanner(holder, conditionData, data)
            }
            is MNCSmartCollectionDd1xViewHolder,
            is MNCSmartCollectionDd2xViewHolder,
            is MNCSmartCollectionDd3xViewHolder,
            is MNCSmartCollectionDd4xViewHolder -> {
                val data = itemData as MNCProduct

                // Bind holder data
                when (holder) {
                    is MNCSmartCollectionDd1xViewHolder -> viewHolderBinder.bindSmartCollectionDd(holder, data)
                    is MNCSmartCollectionDd2xViewHolder -> viewHolderBinder.bindSmartCollectionDd(holder, data)
                    is MNCSmartCollectionDd3xViewHolder -> viewHolderBinder.bindSmartCollectionDd(holder, data)
                    is MNCSmartCollectionDd4xViewHolder -> viewHolderBinder.bindSmartCollectionDd(holder, data)
                }

                // Log
                data.smartCollection?.let { smartCollection ->
                    tracker.logSmartCollectionDdDisplayed(
                        conditionData = conditionData,
                        smartCollection = smartCollection,
                        position = getProductPosition(position)
                    )
                }
            }
            is MNCKeywordDdViewHolder -> {
                val data = itemData as MNCProduct
                viewHolderBinder.bindKeywordDd(holder, data, displayMode)
                tracker.logKeywordDdDisplayed(conditionData = conditionData)
            }
            is MNCCouponDdViewHolder -> {
                val data = itemData as MNCProduct
                viewHolderBinder.bindCouponDd(holder, data, conditionData.uiSpec)
                // The first event of the row is logged, so coupon rows need at least one event.
                tracker.logCouponDdDisplayed(
                    conditionData = conditionData,
                    event = data.events[0],
                    position = getProductPosition(position)
                )
            }
            is AttributeDdViewHolder -> {
                val data = itemData as MNCProduct
                viewHolderBinder.bindAttributeDd(holder, data, displayMode)
                tracker.logAttributeDdDisplayed(conditionData = conditionData)
            }
            is FeaturedProductsViewHolder -> {
                // A missing featured result is passed through as null. Display is logged either
                // way.
                val featuredProductResult = searchResult?.featuredProductResult
                holder.bindTo(
                    conditionData,
                    trackingParams,
                    featuredProductResult = featuredProductResult
                )
                tracker.logFeaturedProductsDisplayed(conditionData = conditionData)
            }
            is ProductCompareDdViewHolder -> {
                val data = itemData as MNCProduct
                viewHolderBinder.bindProductCompareDd(holder, data)
                data.productSuggestion?.let {
                    tracker.logProductCompareDdDisplayed(conditionData, it, getProductPosition(position))
                }
            }
            is GiftWithPurchaseDdViewHolder -> {
                val data = itemData as MNCProduct
                // Binding and logging happen only when the row carries a gift-with-purchase value.
                data.giftWithPurchase?.let {
                    viewHolderBinder.bindGiftWithPurchaseDd(holder, it, conditionData.uiSpec)
                    tracker.logGiftWithPurchaseDdDisplayed(
                        conditionData = conditionData,
                        giftWithPurchase = it,
                        position = getProductPosition(position)
                    )
                }
            }
            is FixedWordingViewHolder -> {
                // The field is read, not the row, so the wording shown is whatever
                // setSearchResultData stored last.
                val wording = fixedWording ?: return
                viewHolderBinder.bindFixWording(holder, wording)
            }
        }

        // Merchant DD holders have already notified above, so they are skipped here.
        if (holder !is MerchantDdViewHolder && holder !is MerchantDdViewHolderV2) {
            notifySearchExtListener(holder)
        }
    }

    /**
     * Empty payloads mean a full rebind. Otherwise only the payloads are applied. Feature hints
     * reach item, related-store and product-compare holders, merchant promotion updates apply
     * themselves to the holder, and any other payload or holder is ignored.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.forEach { payload ->
                when (payload) {

                    is ShowFeatureHintPayload -> {
                        when (holder) {

                            is MNCItemViewHolder -> holder.showFeatureHint(payload.type)
                            is MNCRelatedStoreDdViewHolder -> holder.showFeatureHint(payload.type)
                            is ProductCompareDdViewHolder -> holder.showFeatureHint(payload.type)
                        }
                    }
                    is UpdateMerchantPromotionPayload -> payload.applyTo(holder)
                }
            }
        }
    }

    /**
     * Listeners handed out here are removed in onViewDetachedFromWindow, so detached holders keep
     * no listener.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        when (holder) {
            is CategorySelectorViewHolder -> {
                holder.setOnCategoryButtonClickListener(onCategoryButtonClickListener)
                holder.setOnCategoryBarSwipeListener(onCategorySelectorSwipeListener)
            }
            is MNCListItemViewHolder -> {
                holder.moreButton?.let { moreButton ->
                    if (moreButton.visibility == View.VISIBLE) {
                        moreButton.setOnMoreButtonClickListener(moreButtonClickListener)
                    }
                }
            }
            is MNCGridItemViewHolder -> {
                holder.moreButton?.let { moreButton ->
                    if (moreButton.visibility == View.VISIBLE) {
                        moreButton.setOnMoreButtonClickListener(moreButtonClickListener)
                    }
                }

                // Track view holders showing dynamic ads
                val data = holder.configuration.data
                // Reads the row data stored on the holder. The holder is tracked only when the UI
                // spec enables dynamic ads and the product's ad is dynamic.
                val product = if (data is MNCProduct) {
                    data as MNCProduct
                } else {
                    null
                }
                // Detach always removes the holder, so stale entries do not remain.
                if (conditionData?.uiSpec?.isShowDynamicAd == true &&
                    product?.ad?.isDynamicAD == true
                ) {
                    adsViewHolders.add(holder)
                }
                holder.imageIndicator.onScrollListener = onProductImageScrollListener
            }
            is CpProductsByPropertyViewHolder -> {
                holder.onScrollListener = onCpProductsScrollListener
            }
            is FeaturedProductsViewHolder -> {
                // Restores the state saved on the last detach before attaching the scroll
                // listener.
                configuration.restoreState(holder)
                holder.onScrollListener = onFeaturedProductsScrollListener
            }
        }
    }

    /**
     * Mirrors the attach handling: listeners become null, ad tracking stops, and featured product
     * state is saved for the next attach.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        when (holder) {
            is CategorySelectorViewHolder -> {
                holder.setOnCategoryButtonClickListener(null)
                holder.setOnCategoryBarSwipeListener(null)
            }
            is MNCListItemViewHolder -> {
                holder.moreButton?.let { moreButton ->
                    if (moreButton.visibility == View.VISIBLE) {
                        moreButton.setOnMoreButtonClickListener(null)
                    }
                }
            }
            is MNCGridItemViewHolder -> {
                holder.moreButton?.let { moreButton ->
                    if (moreButton.visibility == View.VISIBLE) {
                        moreButton.setOnMoreButtonClickListener(null)
                    }
                }

                // Stop tracking view holders showing dynamic ads
                adsViewHolders.remove(holder)
                holder.imageIndicator.onScrollListener = null
            }
            is CpProductsByPropertyViewHolder -> {
                holder.onScrollListener = null
            }
            is FeaturedProductsViewHolder -> {
                configuration.saveState(holder)
                holder.onScrollListener = null
            }
        }
    }

    /**
     * A cross-property holder's state is saved under its current adapter position, so the next
     * bind at that position restores it. Category selector state is saved for the restoreState
     * call in its bind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val savedInstanceState = if (holder is CpProductsByPropertyViewHolder) {
            holder.getSavedInstanceState()
        } else {
            null
        }
        if (savedInstanceState != null) {
            itemStatus[holder.adapterPosition] = savedInstanceState
        }
        if (holder is CategorySelectorViewHolder) {
            configuration.saveState(holder)
        }
    }

    /**
     * Backfill mode clears the list, stores the new data and appends only the backfill section.
     * searchResult stays null, so no headers, shopping ads or products are added, and
     * productStartIndex stays 0.
     */
    fun setBackfillData(
        merchantResult: MNCSearchResult?,
        cpBackfillProductData: Map<String, MNCSearchResult>,
        conditionData: MNCSearchConditionData,
        trackingParams: MNCTrackingParams
    ) {
        clearData()
        merchantBackfillResult = merchantResult
        this.cpBackfillProductData = cpBackfillProductData
        this.conditionData = conditionData
        this.trackingParams = trackingParams

        // Backfill data will only be inserted, never removed/changed until clearData()
        appendData(generateBackfillProducts())
    }

    fun setBrowsedItem(position: Int, product: MNCProduct) {
        // The browsed item is kept by the injector until showSmartDisplay uses it and then resets
        // it.
        smartDisplayInjector.setBrowsedItem(position, product)
    }

    fun setCustomIntentDdPresenter(presenter: IMNCIntentDdPresenter?) {
        intentDdPresenter = presenter ?: MNCIntentDdPresenters.Default
    }

    fun setMoreButtonClickListener(listener: MNCMoreButton.OnMoreButtonClickListener) {
        moreButtonClickListener = listener
    }

    fun setOnCategoryButtonClickListener(listener: CategorySelectBar.OnCategoryButtonClickListener) {
        onCategoryButtonClickListener = listener
    }

    fun setOnCategoryBarSwipeListener(listener: OnCategorySelectorSwipeListener) {
        onCategorySelectorSwipeListener = listener
    }

    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener) {
        onFilterConfirmListener = listener
    }

    fun setSearchItemDecorator(listener: IMNCSearchItemDecorator?) {
        // Held weakly. Passing null clears the decorator, and product holders then receive null
        // when created or bound.
        searchItemDecoratorRef = listener?.let(::WeakReference)
    }

    fun setOnImageScrollListener(listener: RecyclerView.OnScrollListener) {
        onProductImageScrollListener = listener
    }

    fun setOnCpProductsScrollListener(listener: RecyclerView.OnScrollListener) {
        onCpProductsScrollListener = listener
    }

    fun setOnFeaturedProductsScrollListener(listener: RecyclerView.OnScrollListener) {
        onFeaturedProductsScrollListener = listener
    }

    fun setOnEmptyViewActionClickListener(listener: ((index: Int) -> Unit)?) {
        onEmptyViewActionClick = listener
    }

    fun setOnEmptyViewAltActionClickListener(listener: ((index: Int) -> Unit)?) {
        onEmptyViewAltActionClick = listener
    }

    /**
     * Feed search result data to adapter.
     */
    fun setSearchResultData(
        result: MNCSearchResult,
        originalCondition: MNCSearchConditionData,
        currentCondition: MNCSearchConditionData,
        fixedWording: MNCFixedWording?,
        trackingParams: MNCTrackingParams
    ) {
        // clearData runs first because it nulls fields the generators read. The new values are
        // stored only after it. Headers come before shopping ads and products, so
        // productStartIndex is already set when products are appended.
        clearData()
        this.originalCondition = originalCondition
        this.conditionData = currentCondition
        this.searchResult = result
        this.fixedWording = fixedWording
        this.trackingParams = trackingParams

        // The injector receives the new condition and result before any rows are added.
        smartDisplayInjector.setSearchResultData(currentCondition, result)
        appendData(generateHeaders())
        appendData(generateShoppingAdProducts())
        appendDataWithNativeAds(result)
    }

    /**
     * A null result is ignored. Otherwise a seller-back-global row carrying the result total is
     * appended at the current end and counted as a fake row.
     */
    fun setStoreGlobalSearchData(result: MNCSearchResult?) {
        if (result == null) {
            return
        }

        appendData(listOf(MNCProduct.buildProduct { configureSellerBackGlobal(result, this) }))
        numberFakeProduct++
        numberFakeProductWeight += 2
    }

    fun setSearchExtListener(listener: IMNCSearchExtListener?) {
        searchExtListenerRef = listener?.let(::WeakReference)
    }

    fun setSrpRequestListener(listener: SrpLazyRequestListener?) {
        srpRequestListenerRef = listener?.let(::WeakReference)
    }

    fun showBottomSpace() {
        // Appended at the current end and counted as a fake row. Calling it twice appends two
        // rows.
        appendData(listOf(MNCProduct.buildProduct(::configureBottomSpace)))
        numberFakeProduct++
        numberFakeProductWeight += 2
    }

    /**
     * Show a feature hint at specified item.
     */
    fun showFeatureHint(type: MNCFeatureHintType) {
        // Only four hint types target a row: both product hints go to type 1, and the other two go
        // to their DD types. Every other type returns without notifying.
        val targetItemViewType = when (type) {
            MNCFeatureHintType.AddToCart,
            MNCFeatureHintType.SrpItemLongClick -> {
                // Product item
                1
            }
            MNCFeatureHintType.RelatedStoreDdLike -> {
                VIEW_TYPE_RELATED_STORE_DD
            }
            MNCFeatureHintType.ProductCompareDd -> {
                VIEW_TYPE_PRODUCT_COMPARE_DD
            }
            else -> return
        }
        // Only the first row of the target type gets the hint. With no such row nothing is
        // notified.
        val itemPosition = indices.firstOrNull { getItemViewType(it) == targetItemViewType } ?: -1

        if (itemPosition != -1) {
            notifyItemChanged(itemPosition, ShowFeatureHintPayload(type))
        }
    }

    fun showSmartDisplay() {
        // The injector inserts ads into this adapter from the data given in setSearchResultData
        // and the browsed item. The browsed item is then reset, so the next call needs a new
        // setBrowsedItem.
        smartDisplayInjector.insertNativeAds(this)
        smartDisplayInjector.resetBrowsedItem()
    }

    /**
     * Update merchant promo tag
     */
    fun updateMerchantDd(seller: MNCSeller) {
        // Only the first merchant DD row is updated. When there is none, indexOfFirst gives -1 and
        // getOrNull returns null, so nothing is notified. The promotion title reaches the holder
        // through a payload bind, without a full rebind.
        val merchantDdIndex = indexOfFirst { data ->
            data is MNCProduct && data.id == PRODUCT_ID_MERCHANT_DD
        }
        val product = getOrNull(merchantDdIndex) as? MNCProduct
        if (product != null) notifyItemChanged(merchantDdIndex, UpdateMerchantPromotionPayload(seller.promotionTitle))
    }

    companion object {
        /**
         * Reserved ids mark synthetic rows, and getItemViewType turns them into view types. Any
         * product whose id equals one of these strings is typed as that synthetic row.
         */
        private const val PRODUCT_ID_BACKFILL = "backfill"
        private const val PRODUCT_ID_MERCHANT_DD = "merchantDD"
        const val PRODUCT_ID_PROMOTION_DD = "promotion_dd"
        const val PRODUCT_ID_EVENT_DD = "event_dd"
        const val PRODUCT_ID_RELATED_STORE_DD = "related_store_dd"
        const val PRODUCT_ID_SMART_COLLECTION_DD = "smart_collection_dd"
        const val PRODUCT_ID_ATTRIBUTE_DD = "attribute_dd"
        const val PRODUCT_ID_FEATURED_PRODUCTS = "featured_products"
        const val PRODUCT_ID_COUPON_DD = "coupon_dd"
        const val PRODUCT_ID_INTENT_DD = "intent_dd"
        const val PRODUCT_ID_KEYWORD_DD = "keyword_dd"
        const val PRODUCT_ID_CAMPAIGN_DD = "campaign_dd"
        const val PRODUCT_ID_GIFT_WITH_PURCHASE_DD = "gift_with_purchase_dd"
        const val PRODUCT_ID_PRODUCT_COMPARE_DD = "product_compare_dd"
        const val PRODUCT_ID_QUESTIONNAIRE = "questionnaire"
        const val PRODUCT_ID_RELATED_STORE_SOCIAL_PACK_DD = "related_store_social_pack_dd"
        const val PRODUCT_ID_FIXED_WORDING_BAR = "fixed_wording_bar"

        private const val PRODUCT_ID_CATEGORIES = "category_selector"
        private const val PRODUCT_ID_SELLER_BACK_GLOBAL = "seller_back_global"
        private const val PRODUCT_ID_DIVIDER = "backfill_divider"
        private const val PRODUCT_ID_CPB_HEADER = "cross_property_backfill_header"
        private const val PRODUCT_ID_CPB_PRODUCTS = "cross_property_backfill_products"
        /**
         * Shared by both section titles, the related-merchant one and the cross-property one.
         * getItemId tells them apart by description.
         */
        private const val PRODUCT_ID_SECTION_TITLE = "related_merchant"

        /**
         * Used by both the event banner and the cross-store banner, so both use the same view
         * type.
         */
        private const val PRODUCT_ID_EVENT_BANNER = "event_banner"

        private const val PRODUCT_ID_BOTTOM_SPACE = "bottom_space"
        /**
         * Number of shopping ads kept when the result offers more than this.
         */
        private const val SHOPPING_AD_PRODUCT_COUNT = 2

        /**
         * View type values must stay distinct because onCreateViewHolder picks the holder by
         * value. 0 and 1 are taken by loading-more and product rows, and no constant here uses
         * either.
         */
        const val VIEW_TYPE_SELLER_GLOBAL_BUTTON = 8
        const val VIEW_TYPE_PROMOTION_DD = 15
        const val VIEW_TYPE_EVENT_DD = 29
        const val VIEW_TYPE_CAMPAIGN_DD = 9
        const val VIEW_TYPE_GIFT_WITH_PURCHASE_DD = 35
        const val VIEW_TYPE_BOTTOM_SPACE = 12
        const val VIEW_TYPE_DIVIDER = 11
        const val VIEW_TYPE_EVENT_BANNER = 16
        const val VIEW_TYPE_MERCHANT_DD = 5
        const val VIEW_TYPE_INTENT_DD = 17
        const val VIEW_TYPE_RELATED_STORE_DD = 18
        const val VIEW_TYPE_MOTOR_EXPRESS_TAG = 19
        const val VIEW_TYPE_FEATURED_PRODUCTS = 30
        const val VIEW_TYPE_CPB_PRODUCTS = 26
        const val VIEW_TYPE_CPB_HEADER = 25
        const val VIEW_TYPE_SECTION_TITLE = 10
        const val VIEW_TYPE_BACKFILL = 6
        const val VIEW_TYPE_CATEGORY_BAR = 2
        const val VIEW_TYPE_QUESTIONNAIRE = 13
        const val VIEW_TYPE_COUPON_DD = 27
        const val VIEW_TYPE_KEYWORD_DD = 24
        const val VIEW_TYPE_ATTRIBUTE_DD = 28
        const val VIEW_TYPE_SMART_COLLECTION_DD_1 = 20
        const val VIEW_TYPE_SMART_COLLECTION_DD_2 = 21
        const val VIEW_TYPE_SMART_COLLECTION_DD_3 = 22
        const val VIEW_TYPE_SMART_COLLECTION_DD_4 = 23
        const val VIEW_TYPE_PRODUCT_COMPARE_DD = 33
        const val VIEW_TYPE_RELATED_STORE_SOCIAL_PACK_DD = 32
        const val VIEW_TYPE_FIXED_WORDING_BAR = 34

        /**
         * Each configure helper receives the builder from MNCProduct.buildProduct and sets the
         * reserved id that getItemViewType later reads.
         */
        private fun configureBottomSpace(builder: MNCProduct.Builder) {
            builder.setId(PRODUCT_ID_BOTTOM_SPACE)
        }

        /**
         * Configure category bar product.
         */
        private fun configureCategorySelector(builder: MNCProduct.Builder) {
            builder.setId(PRODUCT_ID_CATEGORIES)
        }

        private fun configureCpBackfillHeader(builder: MNCProduct.Builder) {
            builder.setId(PRODUCT_ID_CPB_HEADER)
        }

        private fun configureCpProductsTitle(builder: MNCProduct.Builder) {
            // The description is resolved from a string resource. It is shown by the section title
            // bind and also feeds getItemId.
            builder.setId(PRODUCT_ID_SECTION_TITLE)
            builder.setDescription(string(R.string.ymnc_cross_property_backfill_products_title))
        }

        /**
         * The property set here is what the cross-property bind and getItemId read.
         */
        private fun configureCpProperty(property: MNCProperty, builder: MNCProduct.Builder) {
            builder.setId(PRODUCT_ID_CPB_PRODUCTS)
            builder.setProperty(property)
        }

        private fun configureRelatedMerchantTitle(builder: MNCProduct.Builder) {
            builder.setId(PRODUCT_ID_SECTION_TITLE)
            builder.setDescription(string(R.string.ymnc_backfill_related_merchants))
        }

        private fun configureBackfill(builder: MNCProduct.Builder) {
            builder.setId(PRODUCT_ID_BACKFILL)
        }

        private fun configureMerchantDdBackfill(builder: MNCProduct.Builder) {
            builder.setId(PRODUCT_ID_MERCHANT_DD)
        }

        private fun configureEventBannerEvents(events: List<MNCEvent>, builder: MNCProduct.Builder) {
            builder.setId(PRODUCT_ID_EVENT_BANNER)
            builder.setEvents(events)
        }

        /**
         * Builds a banner around a single synthetic event of type cross_store_promotion tagged
         * with the promotion tag. The selected state is stored on the product, not on the event.
         */
        private fun configureCrossStoreBanner(isCrossStorePromoSelected: Boolean, crossStorePromoTag: String, builder: MNCProduct.Builder) {
            builder.setId(PRODUCT_ID_EVENT_BANNER)
            val crossStorePromotionEvent = MNCEvent.buildEvent { configureCrossStoreEvent(crossStorePromoTag, this) }
            builder.setEvents(listOf(crossStorePromotionEvent))
            builder.setIsSelected(isCrossStorePromoSelected)
        }

        private fun configureCrossStoreEvent(crossStorePromoTag: String, builder: MNCEvent.Builder) {
            builder.setType("cross_store_promotion")
            builder.setTag(crossStorePromoTag)
        }

        private fun configureMerchantDdHeader(builder: MNCProduct.Builder) {
            builder.setId(PRODUCT_ID_MERCHANT_DD)
        }

        /**
         * The result total is stored as text in the description, and the whole product goes to the
         * seller-back-global bind.
         */
        private fun configureSellerBackGlobal(result: MNCSearchResult, builder: MNCProduct.Builder) {
            builder.setId(PRODUCT_ID_SELLER_BACK_GLOBAL)

            // Description for seller global button viewholder
            builder.setDescription(result.total.toString())
        }

        private fun configureFeaturedProducts(builder: MNCProduct.Builder) {
            builder.setId(PRODUCT_ID_FEATURED_PRODUCTS)
        }

        private fun configureQuestionnaire(builder: MNCProduct.Builder) {
            builder.setId(PRODUCT_ID_QUESTIONNAIRE)
        }

        private fun configureFixedWordingBar(builder: MNCProduct.Builder) {
            builder.setId(PRODUCT_ID_FIXED_WORDING_BAR)
        }
    }
}
