/*
 * Collects analytics key/value pairs and hands them to the tracking delegate. A TrackEvent starts
 * empty, and each chained with* call returns the same instance and stores at most one string under
 * its key. send() passes the resulting map on either as an event or as a screen view followed by
 * an event. Setters without explicit values derive them from the search conditions, tracking
 * params and app property given at construction, using placeholders such as "na" or "all" when
 * data is missing. A file-level space id links each event to the latest screen view.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.google.gson.GsonBuilder
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.fragment.MNCSimilarProductsSortType
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCAd
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductSuggestion
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollection
import com.yahoo.mobile.client.android.monocle.model.getI13nTags
import com.yahoo.mobile.client.android.monocle.model.getI13nThemeIds
import com.yahoo.mobile.client.android.monocle.model.isLowPrice
import com.yahoo.mobile.client.android.monocle.model.isMultiPrice
import com.yahoo.mobile.client.android.monocle.model.isPriceDown
import com.yahoo.mobile.client.android.monocle.model.isUsed
import com.yahoo.mobile.client.android.monocle.model.isV3PriceDown
import com.yahoo.mobile.client.android.monocle.network.converter.getI13NTrackingValue
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.i13nSortName
import com.yahoo.mobile.client.android.monocle.uimodel.hasFilter
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterChangedExceptSortType
import com.yahoo.mobile.client.android.monocle.uimodel.stringFilters
import java.util.Locale

/**
 * Shared by every TrackEvent: it is set when a screen view is sent and reported by each later
 * event. An event sent before any screen view therefore carries 0.
 */
private var currentSpaceId: Long = 0

val MNCTrackingParams?.isInBooth: Boolean
    get() {
        if (this == null) return false
        // Null params give false. Otherwise the result is true only when eventPrefix equals one of
        // the three booth listing prefixes, which switches the no-result query-count screen name.
        return eventPrefix == TrackEventPrefix.BoothSearchListing.value ||
                eventPrefix == TrackEventPrefix.BoothHashtagListing.value ||
                eventPrefix == TrackEventPrefix.BoothCategoryListing.value
    }

/**
 * args accumulate across with* calls and are read only by send(). conditionData, trackingParams
 * and appProperty feed the setters that take no explicit value.
 */
class TrackEvent(
    val eventName: String,
    private val type: MNCTrackEventType,
    private val conditionData: MNCSearchConditionData,
    private val trackingParams: MNCTrackingParams,
    private val appProperty: MNCAppProperty,
    private val trackingDelegate: MonocleEnvironment.IMNCTrackingDelegate,
) {
    private val gson by lazy { GsonBuilder().setPrettyPrinting().create() }
    /**
     * Every setter writes here by key, so when two setters target the same key, only the last
     * value is kept.
     */
    private val args = mutableMapOf<String, String>()

    // Experiment name of the active "emo_bucket", empty when none is active
    private val defaultBucketName by lazy {
        // Resolved only when withBucket() is called without an argument, and at most once per
        // event.
        MNCConfigManager.getActiveBucket("emo_bucket")?.experimentName ?: ""
    }

    companion object {
        const val TAG = "MNCTracker"
    }

    /**
     * When the condition data's uiSpec turns logging off, nothing is sent, whatever the setters
     * collected.
     */
    fun send() {
        if (conditionData.uiSpec.shouldLogI13n) {
            when (type) {
                MNCTrackEventType.Event -> sendAsEvent(trackingDelegate)
                MNCTrackEventType.ScreenView -> {
                    // A screen view is reported twice, first as a screen view and then as an
                    // ordinary event. Both use the same name, the same args and the just-updated
                    // space id.
                    currentSpaceId = trackingParams.spaceId
                    sendAsScreenView(trackingDelegate)
                    sendAsEvent(trackingDelegate)
                }
            }
        }
    }

    private fun sendAsEvent(trackingDelegate: MonocleEnvironment.IMNCTrackingDelegate) {
        trackingDelegate.logEvent(eventName, currentSpaceId, true, args, null, null)
    }

    private fun sendAsScreenView(trackingDelegate: MonocleEnvironment.IMNCTrackingDelegate) {
        currentSpaceId = trackingParams.spaceId
        trackingDelegate.logScreenView(eventName, currentSpaceId, true, args, null, null)
    }

    fun withAdvance(advance: String?) = apply {
        if (advance == null) return@apply
        args["advance"] = advance
    }

    /**
     * Reads the conditionData parameter, not this event's own. With relevance sort selected,
     * advance is set only when every result is fuzzy. Under any other sort it is set only when
     * backfill is non-empty. In all other cases advance stays unset.
     */
    fun withAdvance(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) = apply {
        if (searchResult == null) return@apply

        if (conditionData.filterSet.sorts.hasFilter(
                MNCUiFilter.buildUiFilter {
                    id = R.id.ymnc_filter_sort_relevant
                }
            )
        ) {
            if (searchResult.isAllFuzzy) {
                args["advance"] = "rs_no_precision"
            }
        } else if (searchResult.backFill.isNotEmpty()) {
            args["advance"] = "os_all_semantic"
        }
    }

    /**
     * Takes the first backfill entry's status name in lower case. A null result, an empty backfill
     * list or a missing status all give "0".
     */
    fun withBackfill(searchResult: MNCSearchResult?) = apply {
        val backfill = searchResult?.backFill?.firstOrNull()
            ?.status
            ?.name
            ?.lowercase(Locale.ENGLISH)
            ?: "0"
        args["backfill"] = backfill
    }

    /**
     * Both flags give "cross&dd", a single flag gives its own label, and no flags give "0".
     */
    fun withBackfill(hasCrossPropertyBackfill: Boolean, hasMerchantBackfill: Boolean) =
        apply {
            val backfillText = when {
                hasCrossPropertyBackfill && hasMerchantBackfill -> "cross&dd"
                hasCrossPropertyBackfill -> "cross"
                hasMerchantBackfill -> "storedd"
                else -> "0"
            }
            args["backfill"] = backfillText
        }

    fun withBucket(bucket: String = defaultBucketName) = apply {
        args["bucket"] = bucket
    }

    /**
     * Price-down takes priority over low price, which takes priority over a shopping ad. A product
     * matching none of these, or a null product, leaves card_type unset.
     */
    fun withCardType(product: MNCProduct?) = apply {
        if (product != null) {
            when {
                product.isPriceDown || product.isV3PriceDown -> {
                    args["card_type"] = "PRICE_ADJUST"
                }
                product.isLowPrice -> {
                    args["card_type"] = "PRICE_LOWER"
                }
                else -> {
                    if (product.ad?.isShoppingAd == true) {
                        args["card_type"] = "ProAds"
                    }
                }
            }
        }
    }

    fun withCcode(code: String?) = apply {
        args["ccode"] = code ?: "na"
    }

    /**
     * A null product or an empty cluster leaves the key unset rather than writing a placeholder.
     */
    fun withCluster(product: MNCProduct?) = apply {
        if (product == null) return@apply
        val cluster = product.filterCluster
        if (cluster.isNullOrEmpty()) return@apply
        args["cluster"] = cluster.toString()
    }

    fun withContentCatPath(value: String) = apply {
        args["content_catpath"] = value
    }

    /**
     * Picks the first context that applies: seller, then cluster, then category, and otherwise
     * "all". A flagged context whose value is null gives "na", or "all" for a category.
     */
    fun withContentId() = apply {
        val contentId = when {
            conditionData.hasSeller -> conditionData.seller?.id ?: "na"
            conditionData.hasCluster -> conditionData.cluster ?: "na"
            conditionData.hasCategory -> conditionData.category?.id ?: "all"
            else -> "all"
        }
        args["content_id"] = contentId
    }

    /**
     * A null seller leaves content_id untouched, whereas the category overload writes "all".
     */
    fun withContentId(seller: MNCSeller?) = apply {
        seller?.let { args["content_id"] = it.id }
    }

    fun withContentId(category: MNCCategory?) = apply {
        args["content_id"] = category?.id ?: "all"
    }

    fun withContentId(value: String) = apply {
        args["content_id"] = value
    }

    /**
     * A null collection writes an empty string.
     */
    fun withContentId(smartCollection: MNCSmartCollection?) = apply {
        val tags = smartCollection
            ?.run(MNCSmartCollection::getI13nThemeIds)
            .orEmpty()
        args["content_id"] = tags
    }

    /**
     * Writes level and id joined by an underscore; for example, level 2 and id "105" give "2_105".
     * With no category, nothing is written.
     */
    fun withContentIdByCidClv() = apply {
        conditionData.category?.let { category ->
            args["content_id"] = "${category.level}_${category.id}"
        }
    }

    fun withContentIdByTaxonomy(product: MNCProduct) = apply {
        // Empty ids and the "0" placeholder are left out
        fun isValidCategory(category: String?) = !category.isNullOrEmpty() && category != "0"

        // Sas uses the taxonomy categories and other properties use the plain category ids. After
        // filtering, ["12", "0", "", "34"] becomes "12_34".
        val categoryIds = when {
            appProperty == MNCAppProperty.Sas -> {
                product.taxonomyCategories
            }
            else -> {
                product.categoryIds
            }
        }
        val contentId = categoryIds
            .filter(::isValidCategory)
            .joinToString("_")
        args["content_id"] = contentId
    }

    fun withContentName(seller: MNCSeller?) = apply {
        seller?.let { args["content_name"] = it.storeName }
    }

    /**
     * Follows the same seller, cluster, category order as withContentId(), but excludeSeller skips
     * the seller branch. A category prefers its extra display name over its title.
     */
    fun withContentName(excludeSeller: Boolean = false) = apply {
        val contentName = when {
            !excludeSeller && conditionData.hasSeller -> {
                conditionData.seller
                    ?.storeName
                    ?: "na"
            }
            conditionData.hasCluster -> conditionData.cluster ?: "na"
            conditionData.hasCategory -> conditionData.categoryExtra?.displayName
                ?: conditionData.category?.title ?: "na"
            else -> "全部分類"
        }
        args["content_name"] = contentName
    }

    fun withContentName(value: String) = apply {
        args["content_name"] = value
    }

    /**
     * Distinguishes only category scope from whole-store scope, using two fixed labels.
     */
    fun withContentName(category: MNCCategory?) = apply {
        args["content_name"] = if (category != null) "分類" else "全店"
    }

    fun withContentName(item: MNCSuggestionItemData) = apply {
        // A missing secondary text would leave a trailing space, which trim() removes, so "shoes"
        // with a null secondary text gives "shoes".
        val contentName = "${item.displayPrimaryText} ${item.displaySecondaryText ?: ""}".trim()
        args["content_name"] = contentName
    }

    fun withContentType(value: String) = apply {
        args["content_type"] = value
    }

    /**
     * Unlike withContentId(), a seller context does not count here; only a cluster or a category
     * changes the value from "all".
     */
    fun withContentType() = apply {
        val contentType = when {
            conditionData.hasCluster -> "cluster"
            conditionData.hasCategory -> "category"
            else -> "all"
        }
        args["content_type"] = contentType
    }

    fun withContentType(item: MNCSuggestionItemData) = apply {
        args["content_type"] = item.displaySecondaryText ?: ""
    }

    fun withExcludeKeywords(value: String) = apply {
        args["exclude_keywords"] = value
    }

    fun withFilters() = apply {
        args["filter"] = conditionData.filterSet.stringFilters()
    }

    fun withLinkName(value: String) = apply {
        args["link_name"] = value
    }

    fun withLinkName(type: MNCFilterType) = apply {
        args["link_name"] = type.i13nValue
    }

    fun withLinkName(displayMode: MNCDisplayMode) = apply {
        val displayModeName = displayMode.name.lowercase(Locale.ENGLISH)
        args["link_name"] = displayModeName
    }

    /**
     * Both relevance-style sorts share one label. Because the when is exhaustive, a new sort type
     * will not compile until it is mapped.
     */
    fun withLinkName(type: MNCSimilarProductsSortType) = apply {
        args["link_name"] = when (type) {
            MNCSimilarProductsSortType.Relevant,
            MNCSimilarProductsSortType.ViewAlsoView -> "排序_相關度"
            MNCSimilarProductsSortType.PriceAsc -> "排序_價格低到高"
            MNCSimilarProductsSortType.PriceDesc -> "排序_價格高到低"
        }
    }

    fun withLinkName(action: MNCMoreButtonAction) = apply {
        args["link_name"] = action.name.lowercase(Locale.ENGLISH)
    }

    fun withLinkPosition(value: String) = apply {
        args["link_position"] = value
    }

    fun withLinkPosition(position: Int) = apply {
        args["link_position"] = position.toString()
    }

    /**
     * Converts the zero-based position to one-based and appends the total, so position 0 of 20
     * gives "1,20".
     */
    fun withLinkPosition(position: Int, total: Int) = apply {
        args["link_position"] = "${position + 1},$total"
    }

    fun withLinkType(value: String?) = apply {
        args["link_type"] = value ?: "na"
    }

    fun withLocation(metroLocation: MNCMetroLocation?) = apply {
        val loccity = metroLocation?.city
        val loccityDistrict = metroLocation?.district
        // Written only when both parts are present, as the city and district joined by an
        // underscore.
        if (loccity != null && loccityDistrict != null) {
            args["loccity"] = "${loccity}_$loccityDistrict"
        }
    }

    fun withMaxPrice(value: String) = apply {
        args["max_price"] = value
    }

    fun withMinPrice(value: String) = apply {
        args["min_price"] = value
    }

    fun withNum(value: Int) = apply {
        args["num"] = value.toString()
    }

    fun withNum(code: String, itemCount: Int) = apply {
        args["num"] = "$code,$itemCount"
    }

    /**
     * Serialises only the price-range filters, whereas withFilters() uses the no-argument
     * stringFilters().
     */
    fun withPrice() = apply {
        args["price"] = conditionData.filterSet.stringFilters(MNCUiFilter.Type.PriceRange)
    }

    fun withPrice(product: MNCProduct) = apply {
        args["price"] = product.currentPrice.toString()
    }

    /**
     * Price-compare products write current_price, not the price key used by the other overloads.
     */
    fun withPrice(product: MNCPriceCompareProduct) = apply {
        args["current_price"] = product.price ?: "na"
    }

    fun withProperty() = apply {
        args["property"] = appProperty.name.lowercase(Locale.ENGLISH)
    }

    /**
     * A null product, or a product without a property, gives "na".
     */
    fun withProperty(product: MNCProduct?) = apply {
        val property = product?.property
            ?.run { getI13NTrackingValue() }
            ?: "na"
        args["property"] = property
    }

    fun withScreenName() = apply {
        args["screen_name"] = trackingParams.screenName
    }

    fun withScreenName(type: MNCQueryCountType) = apply {
        // Listing types prepend trackingParams.eventPrefix directly, so the prefix must carry its
        // own separator. No-result screens are split by isInBooth, and any other type gives
        // "none".
        val screenName = when (type) {
            MNCQueryCountType.SearchListing,
            MNCQueryCountType.CategoryListing,
            MNCQueryCountType.HashtagListing -> "${trackingParams.eventPrefix}query_count"
            MNCQueryCountType.NoResult -> when {
                trackingParams.isInBooth -> "ssdk_booth_searchnoresult_query_count"
                else -> "ssdk_searchnoresult_query_count"
            }
            MNCQueryCountType.Error -> "ssdk_searcherror_query_count"
            else -> "none"
        }
        args["screen_name"] = screenName
    }

    fun withSearchKeyword() = apply {
        // A non-empty nddGroupId replaces the keyword with "dedup"; otherwise a null keyword
        // becomes an empty string.
        val searchKeyword = if (conditionData.nddGroupId.isNullOrEmpty()) {
            conditionData.keyword.orEmpty()
        } else {
            "dedup"
        }
        args["search_keyword"] = searchKeyword
    }

    fun withSearchKeyword(value: String) = apply {
        args["search_keyword"] = value
    }

    fun withSearchKeyword(item: MNCSuggestionItemData) = apply {
        args["search_keyword"] = item.displayPrimaryText
    }

    fun withSeller() = apply {
        // Only Sas events get a seller here; other properties leave the key unset.
        if (appProperty == MNCAppProperty.Sas) {
            val seller = when {
                conditionData.hasSeller -> conditionData.seller?.id ?: "na"
                else -> "shopping"
            }
            args["seller"] = seller
        }
    }

    fun withSeller(seller: MNCSeller?) = apply {
        // A null seller falls back to "shopping" on Sas and to "na" elsewhere.
        val sellerId = seller?.id ?: when (appProperty) {
            MNCAppProperty.Sas -> "shopping"
            else -> "na"
        }
        args["seller"] = sellerId
    }

    fun withSeller(promotion: MNCPromotion) = apply {
        // Only Auction writes the seller, and a promotion without a seller gives an empty string.
        if (appProperty == MNCAppProperty.Auction) {
            args["seller"] = promotion.seller?.id.orEmpty()
        }
    }

    fun withSeller(product: MNCPriceCompareProduct) = apply {
        args["seller"] = product.providerId ?: "na"
    }

    fun withSeller(value: String) = apply {
        args["seller"] = value
    }

    fun withSortType(sortType: String) = apply {
        args["sort_type"] = sortType
    }

    fun withSortType() = apply {
        val sortName = conditionData.i13nSortName
        args["sort_type"] = sortName
    }

    fun withSortTypeByHasFilter() = apply {
        val hasFilterChanged = conditionData.isFilterChangedExceptSortType
        // Stores under sort_type whether any filter other than the sort changed, as "true" or
        // "false".
        args["sort_type"] = if (hasFilterChanged) "true" else "false"
    }

    fun withSpaceId() = apply {
        args["space_id"] = "${trackingParams.spaceId}"
    }

    fun withStructureData() = apply {
        args["ST_data"] = if (conditionData.filterSet.attributes.isEmpty()) "false" else "true"
    }

    fun withSubtype(product: MNCProduct?) = apply {
        if (product == null) return@apply
        // Flags are joined with dots in a fixed order. Both flags give "multiprice.used", and
        // neither gives an empty string, which is still written.
        val subtype = buildList<String> {
            if (product.isMultiPrice) add("multiprice")
            if (product.isUsed) add("used")
        }.joinToString(".")
        args["subtype"] = subtype
    }

    fun withTargetId(id: String) = apply {
        args["target_id"] = id
    }

    fun withTargetId(category: MNCCategory?) = apply {
        args["target_id"] = category?.id ?: "all"
    }

    fun withTargetId(suggestion: MNCProductSuggestion) = apply {
        // The ids of all suggested products joined with commas, or an empty string when the list
        // is empty.
        args["target_id"] = suggestion.products.joinToString(",") { it.id }
    }

    fun withTargetId(product: MNCProduct) = apply {
        args["target_id"] = product.id
    }

    fun withTargetId(product: MNCPriceCompareProduct) = apply {
        args["target_id"] = product.hashedTitle ?: "na"
    }

    fun withTargetId(campaign: MNCCampaign) = apply {
        args["target_id"] = campaign.id
    }

    fun withTargetId(merchant: MNCSeller) = apply {
        args["target_id"] = merchant.id
    }

    fun withTargetId(promotion: MNCPromotion) = apply {
        args["target_id"] = promotion.getUrl() ?: "na"
    }

    fun withTargetName(value: String) = apply {
        args["target_name"] = value
    }

    fun withTargetName(targetName: MNCTrackTargetName) = apply {
        args["target_name"] = targetName.i13nValue
    }

    fun withTargetName(product: MNCPriceCompareProduct) = apply {
        args["target_name"] = product.title ?: "na"
    }

    fun withTargetName(promotion: MNCPromotion) = apply {
        args["target_name"] = promotion.title ?: "na"
    }

    fun withTargetName(category: MNCCategory?) = apply {
        args["target_name"] = category?.title ?: "全部分類"
    }

    fun withTargetName(merchant: MNCSeller) = apply {
        args["target_name"] = merchant.storeName
    }

    fun withTargetName(product: MNCProduct) = apply {
        args["target_name"] = product.title ?: "na"
    }

    fun withTargetName(smartCollection: MNCSmartCollection?) = apply {
        val name = smartCollection?.run(MNCSmartCollection::getI13nTags).orEmpty()
        args["target_name"] = name
    }

    fun withTargetName(campaign: MNCCampaign) = apply {
        args["target_name"] = campaign.title ?: "na"
    }

    fun withTargetStatus(status: MNCTrackTargetStatus) = apply {
        args["target_status"] = status.i13nValue
    }

    fun withTargetStatus(status: String) = apply {
        args["target_status"] = status
    }

    fun withTargetType() = apply {
        // In a store or seller context, an active category or cluster gives the category label and
        // anything else gives the whole-store label. All other searches get the site-wide label.
        val targetType = when {
            conditionData.isInStoreOrSeller -> {
                when {
                    conditionData.isInCategoryOrCluster() -> "搜尋分類"
                    else -> "搜尋全店"
                }
            }
            else -> "搜尋全站"
        }
        args["target_type"] = targetType
    }

    fun withTargetType(type: MNCTrackTargetType?) = apply {
        // A null type gives "na".
        args["target_type"] = type?.i13nValue ?: "na"
    }

    fun withTargetType(type: String) = apply {
        args["target_type"] = type
    }

    fun withTargetType(ads: MNCAd?) = apply {
        if (ads == null) return@apply
        // Each ad flag that is set adds its code in a fixed order, so a top ad that is also
        // dynamic gives "mpsf,mds". An ad with no flags writes an empty string, while a null ad
        // writes nothing.
        args["target_type"] = buildList<String> {
            if (ads.isTopAD) add("mpsf")
            if (ads.isAD) add("msrf")
            if (ads.isHighlight) add("mbf")
            if (ads.isDynamicAD) add("mds")
        }.joinToString(",")
    }

    fun withTime(value: Long) = apply {
        args["time"] = value.toString()
    }

    fun withUrl(product: MNCProduct) = apply {
        args["url"] = product.itemUrl ?: "na"
    }

    fun withUrl(product: MNCPriceCompareProduct) = apply {
        args["url"] = product.itemUrl ?: "na"
    }

    fun withViewPercentage(percent: Int) = apply {
        args["view_percentage"] = percent.toString()
    }
}
