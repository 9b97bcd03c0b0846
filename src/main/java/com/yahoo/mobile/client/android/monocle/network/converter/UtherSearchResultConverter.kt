/*
 * Maps a parsed search response into the app's search result model. toSearchResult is the only
 * public entry: it creates the shared event, cross-store promotion and product converters, then
 * calls one private convert method per section of the response. Each of those reads the nested
 * search record through the search getter and returns null or an empty list when its section is
 * absent. Entries missing required fields are dropped with mapNotNull, so one bad entry never
 * fails the whole result. Top-level helpers map property codes to MNCProperty, parse image sizes
 * and build product promotion lists.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCActivityRules
import com.yahoo.mobile.client.android.monocle.model.MNCBackfill
import com.yahoo.mobile.client.android.monocle.model.MNCBackfillStatus
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCCampaignDiscountRule
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCDefaultShipment
import com.yahoo.mobile.client.android.monocle.model.MNCGiftWithPurchase
import com.yahoo.mobile.client.android.monocle.model.MNCImage
import com.yahoo.mobile.client.android.monocle.model.MNCProductTag
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilterItem
import com.yahoo.mobile.client.android.monocle.model.uther.UtherActivityRules
import com.yahoo.mobile.client.android.monocle.model.uther.UtherAttributeValueSorter
import com.yahoo.mobile.client.android.monocle.model.uther.UtherEcSearch
import com.yahoo.mobile.client.android.monocle.model.uther.UtherProduct
import com.yahoo.mobile.client.android.monocle.model.uther.UtherPromotion
import com.yahoo.mobile.client.android.monocle.model.uther.UtherPromotionItem
import com.yahoo.mobile.client.android.monocle.model.uther.UtherSearchResult
import com.yahoo.mobile.client.android.monocle.model.uther.UtherStorePromotion
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import java.util.Locale
import kotlin.comparisons.compareValues

/**
 * This value is used for I13N log collector.
 */
internal fun MNCProperty.getI13NTrackingValue(): String? {
    // Only the three listed properties have a tracking value; every other property yields null, so
    // callers must handle a missing value.
    return when (this) {
        MNCProperty.Shopping -> "shopping"
        MNCProperty.Sas -> "store"
        MNCProperty.Auction -> "auction"
        else -> null
    }
}

/**
 * Returns (0, 0) when the string is null or holds no digits-x-digits run, so callers can
 * destructure without a null check.
 */
internal fun String?.parseImageDimension(): Pair<Int, Int> {
    // The return inside the inner let leaves the whole function, so the trailing (0, 0) is reached
    // only when the receiver is null or the regex finds nothing.
    return this?.let {
        // correct image size format is {WIDTH}x{HEIGHT}, e.g. 100x100
        """(\d+)x(\d+)""".toRegex().find(this)?.let {
            // toIntOrNull also yields null for digit runs too large for Int, which then fall back
            // to 0; for example "640x480" gives (640, 480) and "abc" gives (0, 0).
            val width = it.groupValues[1].toIntOrNull() ?: 0
            val height = it.groupValues[2].toIntOrNull() ?: 0
            return Pair(width, height)
        }
    } ?: Pair(0,0)
}

/**
 * Items without activity rules are skipped, so the result can be shorter than the input or empty.
 */
private fun convertPromotionList(items: List<UtherPromotionItem>): List<MNCPromotion> {
    return items.mapNotNull { item ->
        val rules = item.activityRules ?: return@mapNotNull null
        MNCPromotion.buildPromotion {
            fillPromotionBuilder(item, rules, this)
        }
    }
}

/**
 * Copies one promotional item into the builder; the caller has already checked that rules is
 * non-null.
 */
private fun fillPromotionBuilder(
    item: UtherPromotionItem,
    rules: UtherActivityRules,
    it: MNCPromotion.Builder
) {
    it.activityRules {
        fillActivityRules(rules, this)
    }

    // activityType and id are stored as strings through toString, and promoPrice is converted to
    // Float.
    it.activityType = item.activityType.toString()
    it.bannerUrl = item.imageUrl
    it.endTime = item.endTime
    it.id = item.id.toString()
    it.startTime = item.startTime
    it.title = item.title
    it.price = item.promoPrice.toFloat()
    it.url = item.url
}

/**
 * A missing short description becomes an empty string, while the type is copied as is.
 */
private fun fillActivityRules(
    activityRules: UtherActivityRules,
    builder: MNCActivityRules.Builder
) {
    builder.shortDescription = activityRules.shortDescription ?: ""
    builder.type = activityRules.type
}

/**
 * Unknown or null codes give an empty string instead of null.
 */
fun String?.convertProductProperty(): String {
    return this.toProperty()?.value ?: ""
}

/**
 * Maps the backend's numeric property codes: "5" to Shopping, "12" to Sas and "4" to Auction; any
 * other code, or null, gives null.
 */
fun String?.toProperty(): MNCProperty? {
    return when (this) {
        "5" -> MNCProperty.Shopping
        "12" -> MNCProperty.Sas
        "4" -> MNCProperty.Auction
        else -> null
    }
}

/**
 * Promotional items win only when at least one of them converts; an absent or fully dropped list
 * falls back to the cross-store promotion, wrapped in a one-element list, or null when that
 * converter returns none.
 */
internal fun UtherProduct.convertPromotionList(crossStorePromotionConverter: UtherCrossStorePromotionConverter): List<MNCPromotion>? {
    promotionalItem?.let { items ->
        convertPromotionList(items).takeIf { it.isNotEmpty() }?.let {
            return it
        }
    }
    return crossStorePromotionConverter.convertPromotion(promotion)?.let { listOf(it) }
}

/**
 * Converter which from [UtherSearchResult] to [MNCSearchResult].
 */
internal class UtherSearchResultConverter(
    private val utherSearchResult: UtherSearchResult,
    private val offset: Int = 0,
    conditionData: MNCSearchConditionData = MNCSearchConditionData()
) {

    /**
     * Held in a field so toSearchResult can hand the same condition data to the event converter.
     */
    private val conditionData: MNCSearchConditionData

    init {
        this.conditionData = conditionData
    }

    /**
     * A promotion is built only when id, title, short description, url and property are all
     * present; otherwise null is returned and the caller's mapNotNull drops it.
     */
    private fun convertPromotion(promotion: UtherPromotion): MNCPromotion? {
        if (promotion.id != null &&
            promotion.title != null &&
            promotion.shortDescription != null &&
            promotion.url != null &&
            promotion.property != null
        ) {
            return MNCPromotion.buildPromotion {
                setId(promotion.id)
                setTitle(promotion.title)
                setShortDescription(promotion.shortDescription)
                setStartTime(promotion.startTime)
                setEndTime(promotion.endTime)
                setUrl(promotion.url)
                setActivityType(promotion.activityType.toString())
                // toProperty can still return null here when the property code is not one of the
                // three known values.
                setProperty(promotion.property.toProperty())
            }
        }
        return null
    }

    /**
     * Builds a store promotion tagged with the given type, with both the promotion and its seller
     * fixed to the Sas property; url, store url and logo may stay null, but id, name, subtitle,
     * store id and store name are required.
     */
    private fun convertPromotion(promotion: UtherStorePromotion, type: MNCPromotionType): MNCPromotion? {
        if (promotion.id != null && promotion.name != null && promotion.subtitle != null &&
            promotion.storeId != null && promotion.storeName != null
        ) {
            return MNCPromotion.buildPromotion {
                setId(promotion.id)
                setTitle(promotion.name)
                setShortDescription(promotion.subtitle)
                setStartTime(promotion.startTime)
                setEndTime(promotion.endTime)
                setUrl(promotion.url)
                setType(type)
                setProperty(MNCProperty.Sas)
                setSeller(MNCSeller.buildSeller {
                    setId(promotion.storeId)
                    setName(promotion.storeName)
                    setUrl(promotion.storeUrl)
                    setLogoUrl(promotion.storeLogo)
                    setProperty(MNCProperty.Sas)
                }
                        )
            }
        }
        return null
    }

    /**
     * Re-read from the response on every access rather than cached, so each converter sees the
     * same nested record.
     */
    private val search: UtherEcSearch?
        get() = utherSearchResult.result?.search

    /**
     * A fresh list is built on every read; clusters with a null name are dropped, while their
     * counts are copied unchanged.
     */
    private val clusters: MutableList<MNCSndFilterItem>?
        get() {
            val utherClusterFilters = search?.clusterFilter ?: return null
            return utherClusterFilters.mapNotNull { MNCSndFilterItem(it.cluster ?: return@mapNotNull null, it.count) }
                    .toMutableList()
        }

    /**
     * Always returns a list: the cluster filter comes first when the backend sent one, followed by
     * one filter per usable attribute in backend order.
     */
    private fun convertAttrFilter(): MutableList<MNCSndFilter> {
        val attributes: MutableList<MNCSndFilter> = mutableListOf()

        // add cluster attr whenever the backend returns a cluster filter
        val clusters = clusters
        if (clusters != null) {
            attributes += MNCSndFilter.buildSndFilter {
                setIsClusterAttribute(true)
                setTitle(MNCSndFilter.getClusterTitle())
                // The filter value is the comma-joined cluster names, for example clusters A and B
                // give "A,B".
                setValue(clusters.joinToString(",", transform = MNCSndFilterItem::name))
                setClusters(clusters)
            }
        }

        // add extra attr from backend
        val brandAttrName = string(
            R.string.ymnc_attribute_name_brand
        )
        // A single sorter instance serves every non-brand attribute in this call.
        val itemSorter = UtherAttributeValueSorter()

        // Attributes with a null name or null tag list are dropped; a missing attribute list
        // results in no extra filters.
        val sndFilters = search
            ?.attributeFilter
            ?.mapNotNull { utherFilter ->
                val attrKey = utherFilter.attribute
                var values = utherFilter.tags
                if (attrKey != null && values != null) {
                    // An attribute whose name equals the cluster title gets a localized title
                    // instead, so it is not shown under the same label as the cluster filter.
                    val title = when (attrKey) {
                        MNCSndFilter.getClusterTitle() -> string(
                            R.string.ymnc_category_layer_title2
                        )
                        else -> attrKey
                    }

                    // cap the size of a/vs to 50 for non-brand attr
                    if (attrKey != brandAttrName) {
                        // The cap runs before sorting, so the 50 kept values are the first 50 in
                        // backend order; a list of 80 values keeps items 1 to 50, and only those
                        // are then sorted.
                        values = values.take(50)
                    }
                    if (attrKey == brandAttrName) {
                        // Brand values are sorted case-insensitively using the default locale's
                        // lowercase form, so "apple" and "Banana" sort as apple, Banana.
                        values = values.sortedWith(Comparator { o1, o2 ->
                            compareValues(
                                o1.lowercase(Locale.getDefault()),
                                o2.lowercase(Locale.getDefault())
                            )
                        })
                    } else if (itemSorter.isSupported(attrKey)) {
                        values = itemSorter.sorted(values)
                    }
                    // Values are joined with commas, and setAttributesFromValue then builds the
                    // filter's attributes from that joined string.
                    val value = values.joinToString(",")
                    MNCSndFilter.buildSndFilter {
                        setTitle(title)
                        setValue(value)
                        setAttributesFromValue()
                    }
                } else {
                    null
                }
            }
            ?: emptyList<MNCSndFilter>()
        attributes += sndFilters
        return attributes
    }

    /**
     * Returns null when the response has no backfill section; each entry's status is mapped
     * through MNCBackfillStatus.fromValue.
     */
    private fun convertBackFill(): MutableList<MNCBackfill>? {
        val backfill = utherSearchResult.result?.backfill ?: return null
        return backfill.map { utherBackfill ->
            MNCBackfill.Builder()
                .setStatus(MNCBackfillStatus.fromValue(utherBackfill.status))
                .setIsAllSiteSearch(utherBackfill.isAllWebsiteSearch).build()
        }.toMutableList()
    }

    /**
     * A campaign is kept only when it has an id, a title, a discount rule and a rule type that
     * fromValue recognizes; unparsable counts and amounts default to 0.
     */
    private fun convertCampaign(): MutableList<MNCCampaign>? {
        val campaigns = utherSearchResult.result?.search?.campaigns ?: return null
        return campaigns.mapNotNull { utherCampaign ->
            val discountRule = utherCampaign.discountRule
            val ruleType = discountRule?.let { MNCCampaignDiscountRule.Type.fromValue(it.type) }
            if (utherCampaign.id == null ||
                utherCampaign.title == null ||
                discountRule == null ||
                ruleType == null
            ) {
                null
            } else {
                MNCCampaign.buildCampaign {
                    setId(utherCampaign.id)
                    setTitle(utherCampaign.title)
                    setStartTime(utherCampaign.redeemStartTs)
                    setEndTime(utherCampaign.redeemEndTs)
                    setCount(utherCampaign.count?.toIntOrNull() ?: 0)
                    setDiscountRule(MNCCampaignDiscountRule.buildCampaignDiscountRule {
                        setType(ruleType)
                        setFixed(discountRule.fixed?.toFloatOrNull() ?: 0.0f)
                        setPercentage(discountRule.percentage?.toFloatOrNull() ?: 0.0f)
                    })
                    // Image sizes come from the xy string, for example "300x200" gives width 300
                    // and height 200, or 0 and 0 when unparsable.
                    setImages(utherCampaign.images?.map { utherImage ->
                        val (width, height) = utherImage.xy.parseImageDimension()
                        MNCImage.Builder()
                            .setUrl(utherImage.url)
                            .setWidth(width)
                            .setHeight(height)
                            .build()
                    })
                }
            }
        }.toMutableList()
    }

    /**
     * Expects two rows in catTree: the first row's values become category titles and the second
     * row's values become ids, matched column by column.
     */
    private fun convertCatTree(): HashMap<Int, MNCCategory>? {
        val rawCatTree = search?.catTree ?: return null
        val keyTree = rawCatTree[0]
        val valueTree = rawCatTree[1]
        val catPairList = listOf(
                keyTree.value0 to valueTree.value0,
                keyTree.value1 to valueTree.value1,
                keyTree.value2 to valueTree.value2,
                keyTree.value3 to valueTree.value3,
                keyTree.value4 to valueTree.value4,
                keyTree.value5 to valueTree.value5
        )
        val catTree = HashMap<Int, MNCCategory>()
        // The column index becomes the level, so the result is keyed 0 to 5 and may have gaps
        // where a column is null or its id is blank.
        catPairList.forEachIndexed { level, (key, value) ->
            if (key == null || value == null || value.isBlank()) return@forEachIndexed
            // Double quotes are stripped from both parts; a key of "\"Shoes\"" with value "\"42\""
            // at index 2 yields an entry at level 2 titled Shoes with id 42.
            val (id, name) = value.replace("\"", "") to key.replace("\"", "")
            catTree[level] = MNCCategory.buildCategory {
                setTitle(name)
                setId(id)
                setLevel(level)
            }
        }
        return catTree
    }

    /**
     * Only the first non-null facet list among cat0 to cat6 is converted, with level set to its
     * index plus one; deeper lists are ignored, and null is returned when all seven are null.
     */
    private fun convertCategory(): MutableList<MNCCategory>? {
        val utherEcSearch = search ?: return null
        val allFacetCatList = listOf(
                utherEcSearch.cat0,
                utherEcSearch.cat1,
                utherEcSearch.cat2,
                utherEcSearch.cat3,
                utherEcSearch.cat4,
                utherEcSearch.cat5,
                utherEcSearch.cat6
        )
        allFacetCatList.indices.forEach { i ->
            if (allFacetCatList[i] == null) return@forEach
            val utherCategories = allFacetCatList[i] ?: return null
            val level = i + 1
            return utherCategories.mapNotNull { cat ->
                cat.id?.let { id ->
                    MNCCategory.buildCategory {
                        setTitle(cat.catName)
                        setId(id)
                        setLevel(level)
                        // Categories without an id are dropped, and an unparsable count becomes 0.
                        setProductCount(cat.count?.toIntOrNull() ?: 0)
                    }
                }
            }.toMutableList()
        }
        return null
    }

    /**
     * Store category info takes precedence over general category info; a missing or unparsable
     * level becomes 0.
     */
    private fun convertCategoryInfo(): MutableList<MNCCategory>? {
        val record = search
        val utherCategories = record?.storeCategoryInfo
            ?: record?.catInfo
            ?: return null
        return utherCategories
            .mapNotNull { cat ->
                cat.id?.let { id ->
                    val level = cat.level?.toIntOrNull() ?: 0
                    MNCCategory.buildCategory {
                        setTitle(cat.name)
                        setId(id)
                        setLevel(level)
                    }
                }
            }
            .toMutableList()
    }

    /**
     * Suggested categories carry no level in the response, so every one is set to level 1.
     */
    private fun convertCategorySuggestion(): MutableList<MNCCategory>? {
        val utherCategories = search?.catSuggestion ?: return null
        return utherCategories
            .mapNotNull { cat ->
                cat.id?.let { id ->
                    MNCCategory.buildCategory {
                        setTitle(cat.name)
                        setId(id)
                        setLevel(1)
                    }
                }
            }
            .toMutableList()
    }

    /**
     * Custom store categories are keyed by storeCategoryId; a missing level defaults to 1 and a
     * missing count to 0.
     */
    private fun convertCustomCategory(): MutableList<MNCCategory>? {
        val utherCategories = search?.storeCategory ?: return null
        return utherCategories.mapNotNull { cat ->
            cat.storeCategoryId?.let { id ->
                MNCCategory.buildCategory {
                    setTitle(cat.name)
                    setId(id)
                    setLevel(cat.level?.toIntOrNull() ?: 1)
                    setProductCount(cat.count?.toIntOrNull() ?: 0)
                }
            }
        }
            .toMutableList()
    }

    /**
     * Shipments without a name are skipped; the count is passed on as its string form.
     */
    private fun convertDefaultShipments(): MutableList<MNCDefaultShipment>? {
        val defaultShipments = search?.defaultShipments ?: return null
        return defaultShipments
            .mapNotNull { defaultShipment ->
                defaultShipment.name?.let {
                    MNCDefaultShipment.Builder()
                        .setName(it)
                        .setCount(defaultShipment.count.toString()).build()
                }
            }
            .toMutableList()
    }

    /**
     * The seller id is extracted from the store url, so an entry whose url yields no merchant id
     * is dropped along with those missing a url or name.
     */
    private fun convertFlagshipDd(): MutableList<MNCSeller>? {
        val flagshipDds = search?.flagshipDd ?: return null
        return flagshipDds.mapNotNull { utherFlagshipDd ->
            val storeUrl = utherFlagshipDd.storeUrl ?: return@mapNotNull null
            val storeName = utherFlagshipDd.storeName ?: return@mapNotNull null
            val merchantId = StringUtils.getMerchantIdFromUrl(storeUrl) ?: return@mapNotNull null
            MNCSeller.buildSeller {
                setId(merchantId)
                setName(storeName)
                setProductCount(utherFlagshipDd.productCount?.toIntOrNull() ?: 0)
                setStoreLikeCount(utherFlagshipDd.storeLikeCount?.toIntOrNull() ?: 0)
                setLogoUrl(utherFlagshipDd.storeLogo)
                setUrl(storeUrl)
                setPromotionTitle(utherFlagshipDd.promotionTitle)
            }
        }
            .toMutableList()
    }

    /**
     * A gift entry needs a name, a seller id, a seller name and at least one product; inside the
     * seller builder, it still refers to the gift entry.
     */
    private fun convertGiftWithPurchase(): MutableList<MNCGiftWithPurchase>? {
        val collection = search?.giftWithPurchase ?: return null
        return collection.mapNotNull {
            val products = it.products
            if (it.name != null &&
                it.sellerId != null &&
                it.sellerName != null &&
                products != null &&
                products.isNotEmpty()
            ) {
                MNCGiftWithPurchase.buildGiftWithPurchase {
                    setName(it.name)
                    setSubtitle(it.subtitle)
                    setProductImageUrls(products.mapNotNull { it.imageUri })
                    // The gift is flagged adult when any of its products has isAdultProduct equal
                    // to "1".
                    setHasAdultProducts(products.any { it.isAdultProduct == "1" })
                    setSeller(MNCSeller.buildSeller {
                        setId(it.sellerId)
                        setName(it.sellerName)
                        setUrl(it.sellerUrl)
                    }
                            )
                }
            } else {
                null
            }
        }
            .toMutableList()
    }

    /**
     * A non-null flagship list is used even when it is empty; store entries are used only when the
     * flagship section is absent.
     */
    private fun convertMerchant(): MutableList<MNCSeller>? {
        val flagshipDd = convertFlagshipDd()
        return flagshipDd ?: convertStoreDd()
    }

    /**
     * Takes the first store entry with a positive totalHitCount, or 0 when none has one or the
     * search record is missing.
     */
    private fun convertMerchantTotalCount(): Int {
        val record = search ?: return 0
        return record.storeDd?.firstOrNull { it.totalHitCount > 0 }?.let { it.totalHitCount }
                ?: 0
    }

    /**
     * Tags are kept only when both images and name are present; the count is copied without a
     * check.
     */
    private fun convertProductTags(): MutableList<MNCProductTag>? {
        val dds = search
            ?.productTags
            ?: return null
        return dds.mapNotNull { utherProductTag ->
            val images = utherProductTag.images
            val name = utherProductTag.name
            if (images == null || name == null) {
                null
            } else {
                MNCProductTag(
                        images = images,
                        name = name,
                        count = utherProductTag.count
                )
            }
        }.toMutableList()
    }

    /**
     * Always returns a list, ordered as general promotions, then reward-point promotions, then
     * single-receive e-coupons.
     */
    private fun convertPromotions(): MutableList<MNCPromotion> {
        val promotions = mutableListOf<MNCPromotion>()
        utherSearchResult.result?.search?.promotions?.let { utherPromotions ->
            promotions += utherPromotions.mapNotNull { convertPromotion(it) }
        }
        utherSearchResult.result?.search?.rewardPoints?.let { utherStorePromotions ->
            promotions += utherStorePromotions.mapNotNull {
                convertPromotion(it, MNCPromotionType.RewardPoints)
            }
        }
        utherSearchResult.result?.search?.singleReceiveEcoupons?.let { utherStorePromotions ->
            promotions += utherStorePromotions.mapNotNull {
                convertPromotion(it, MNCPromotionType.SingleReceiveEcoupon)
            }
        }

        return promotions
    }

    /**
     * Returns an empty list when there are no refinements, while convertRelatedSearch returns null
     * in that case; entries without a keyword are dropped.
     */
    private fun convertRefinedKeywords(): List<String> {
        return utherSearchResult.result?.queryRefine?.mapNotNull { it.keyword }?.toMutableList()
                ?: emptyList()
    }

    private fun convertRelatedSearch(): MutableList<String>? {
        return utherSearchResult.result?.relatedSearch?.mapNotNull { it.term }?.toMutableList()
                ?: return null
    }

    /**
     * Sellers need an id, a name and a url; missing store tags and product images become empty
     * lists, and a null image url is dropped.
     */
    private fun convertSeller(): MutableList<MNCSeller>? {
        val sellers = search?.seller ?: return null
        return sellers.mapNotNull { seller ->
            if (seller.id == null || seller.name == null || seller.url == null) {
                null
            } else {
                val productImageUrls = seller.productImages?.mapNotNull { it.url }
                MNCSeller.buildSeller {
                    setId(seller.id)
                    setName(seller.name)
                    setUrl(seller.url)
                    setProductCount(seller.count?.toIntOrNull() ?: 0)
                    setLogoUrl(seller.logoUrl)
                    setProperty(seller.property.toProperty())
                    setStoreTags(seller.storeTag ?: emptyList())
                    setProductImageUrls(productImageUrls ?: emptyList())
                }
            }
        }.toMutableList()
    }

    /**
     * Entries with a positive totalHitCount are skipped here; convertMerchantTotalCount reads the
     * store total from the first such entry.
     */
    private fun convertStoreDd(): MutableList<MNCSeller>? {
        val dd = search
            ?.storeDd
            ?: return null
        return dd.mapNotNull { utherDd ->
            if (utherDd.totalHitCount > 0) return@mapNotNull null

            val storeUrl = utherDd.storeUrl ?: return@mapNotNull null
            val storeName = utherDd.name ?: return@mapNotNull null

            // fall back to the merchant id in the store url when `id` is missing,
            // and skip the store if neither is available
            val merchantId = utherDd.id
                    ?: StringUtils.getMerchantIdFromUrl(storeUrl)
                    ?: return@mapNotNull null
            MNCSeller.buildSeller {
                setId(merchantId)
                setName(storeName)
                setUrl(storeUrl)
                setProductCount(utherDd.productCount?.toIntOrNull() ?: 0)
                setStoreLikeCount(utherDd.likeCount?.toIntOrNull() ?: 0)
                setLogoUrl(utherDd.logoImageUrl)
                // Unparsable rating, like and product counts fall back to 0.
                setRatingAvg(utherDd.avgRating?.toFloatOrNull() ?: 0f)
                setRatingCount(utherDd.rating?.toIntOrNull() ?: 0)
                setProperty(utherDd.property.toProperty())
                setStoreTags(utherDd.storeTag ?: emptyList())
            }
        }.toMutableList()
    }

    /**
     * Yields the clothes prediction only when the attribute filter names include all four listed
     * attribute names; extra attributes do not matter, and any missing one gives an empty list.
     */
    private fun predictCategoryIds(): List<String> {
        val attrIds = search
            ?.attributeFilter
            ?.map { it.attribute } ?: emptyList()

        return when {
            attrIds.containsAll(
                listOf(
                    "尺寸",
                    "款式",
                    "版型",
                    "主材質"
                )
            ) -> listOf("predicted_category_clothes")
            else -> emptyList()
        }
    }

    /**
     * The event and cross-store promotion converters are created once and shared: products and the
     * events section use the same event converter, and the cross-store converter also supplies the
     * weight-zero tag name.
     */
    fun toSearchResult(): MNCSearchResult {
        val events = search?.events
        val eventConverter = UtherEventConverter(conditionData, events ?: emptyList())
        val crossStorePromotionConverter = UtherCrossStorePromotionConverter(search?.crossStorePromotions
                ?: emptyList())
        // The predicted ids are computed once and used both to configure product conversion and as
        // a field of the result.
        val predictedPositionIds = predictCategoryIds()
        val productConverter = UtherProductConverter(predictedPositionIds)
        val searchResult = MNCSearchResult.Builder()
            .setTotal(utherSearchResult.totalHitCount)
            .setProducts(productConverter.convertProducts(
                products = search?.hits ?: emptyList(),
                offset = offset,
                crossStorePromotionConverter = crossStorePromotionConverter,
                eventConverter = eventConverter
            ))
            .setBackFill(convertBackFill())
            .setCampaigns(convertCampaign())
            .setCategories(convertCategory())
            .setCatTree(convertCatTree())
            .setCategoryInfo(convertCategoryInfo())
            .setCategorySuggestions(convertCategorySuggestion())
            .setCustomCategories(convertCustomCategory())
            .setStoreDds(convertMerchant())
            .setStoreDdTotal(convertMerchantTotalCount())
            .setSellers(convertSeller())
            .setSndFilters(convertAttrFilter())
            .setRelatedKeywords(convertRelatedSearch())
            .setDefaultShipments(convertDefaultShipments())
            .setCrossStorePromotionWeighZero(crossStorePromotionConverter.weightZeroTagName)
            .setProductTags(convertProductTags())
            .setPromotions(convertPromotions())
            .setEvents(eventConverter.convertEvents(events, null))
            .setGiftWithPurchase(convertGiftWithPurchase())
            .setPredictedCategoryIds(predictedPositionIds)
            .setRefinedKeywords(convertRefinedKeywords())
            .setIsAllFuzzy(search?.isAllFuzzy == "1")

        return searchResult.build()
    }
}
