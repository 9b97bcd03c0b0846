/*
 * Converts a search deep-link URL into an MNCSearchConditionData for the MNCAppProperty passed to
 * the constructor. Every query lookup goes through the private Uri.get operator. That operator
 * first tries a property-specific alternative key, then swaps legacy values through a replacement
 * map, so each parse helper sees normalized values. parseConditionData parses the uri once and
 * calls the helpers in a fixed order: plain fields such as keyword, category and seller first,
 * then applyDefaultFilterSet, then the filter updates. hasSearchCriteriaKeys is a separate check
 * on parameter names and parses no values.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import android.net.Uri
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MNCAppProperty.Auction
import com.yahoo.mobile.client.android.monocle.MNCAppProperty.Sas
import com.yahoo.mobile.client.android.monocle.MNCAppProperty.Yahoo
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.criteria.Biding
import com.yahoo.mobile.client.android.monocle.criteria.ExtraFilter
import com.yahoo.mobile.client.android.monocle.criteria.Payment
import com.yahoo.mobile.client.android.monocle.criteria.SellerRank
import com.yahoo.mobile.client.android.monocle.criteria.Shipment
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.createCustomFilter
import com.yahoo.mobile.client.android.monocle.model.createFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type
import java.util.regex.Pattern

/**
 * Several parsers return nothing unless the property is Auction, Sas or Yahoo, so the same URL can
 * give different condition data per instance.
 */
internal class SearchUrlParser(private val property: MNCAppProperty) {

    companion object {

        private const val PARAM_CATEGORY_ID = "cid"
        private const val PARAM_KEYWORD = "p"
        private const val PARAM_SORT = "sort"
        /**
         * Same query name as PARAM_ATTRIBUTE_FILTER, so parseAttributeFilters and parseOneEcSource
         * both read this one parameter, each in its own format.
         */
        private const val PARAM_FLT = "flt"
        private const val PARAM_LOCATION = "uloc0"
        private const val PARAM_SELLER_ID = "seller"
        private const val PARAM_CLUSTER_NAME = "flc"
        private const val PARAM_STID = "stid"
        private const val PARAM_STIDS = "stids"

        private const val PARAM_REFINE = "refine"
        private const val PARAM_QUERY_TYPE = "qt"
        private const val PARAM_PRODUCT_IDS = "productIds"
        private const val PARAM_SUPPLIER_IDS = "supplierIds"

        private const val PARAM_PAYMENT = "pmt"
        private const val PARAM_ITEM_STATUS = "its"
        private const val PARAM_HASHTAG = "ht"
        private const val PARAM_AUCTION = "acu"
        private const val PARAM_BARGAIN = "bgn"
        private const val PARAM_EVENT = "evn"
        private const val PARAM_LATLONG = "latlong"
        private const val PARAM_SHIPMENT = "dlv"
        private const val PARAM_SHIPMENT_FAST = "fast"

        private const val PARAM_PROMOTION_ID = "promotionId"

        private const val PARAM_CATEGORY_LEVEL = "clv"
        private const val PARAM_PAY_TYPE = "ptn"

        private const val PARAM_BUCKET_ID = "gname"

        private const val PARAM_MIN_PRICE = "minp"
        private const val PARAM_MAX_PRICE = "maxp"

        private const val PARAM_EVENT_TYPE = "eventType"
        private const val PARAM_EVENT_ID = "eventId"

        private const val PARAM_ATTRIBUTE_FILTER = "flt"

        // Event tagging refine value; group 2 holds the tag
        private const val PATTERN_REGEX_EVENT_TAGGING = "(event_event_tagging_([\\w]*))$"

        // sort options
        private const val PARAM_SORT_PUBLISH_TIME_DESC = "-ptime"
        private const val PARAM_SORT_PUBLISH_TIME_ASC = "ptime"
        /**
         * Sort values are compared only with the value of the sort parameter, so sharing the
         * spelling "p" with PARAM_KEYWORD does not clash.
         */
        private const val PARAM_SORT_PRICE_ASC = "p"
        private const val PARAM_SORT_PRICE_DESC = "-p"
        private const val PARAM_SORT_CURRENT_PRICE_ASC = "curp"
        private const val PARAM_SORT_CURRENT_PRICE_DESC = "-curp"
        private const val PARAM_SORT_TIME_ASC = "etime"
        private const val PARAM_SORT_TIME_DESC = "-etime"
        private const val PARAM_SORT_DISTANCE = "distance"
        private const val PARAM_SORT_SALES_COUNT_DESC = "-sales"
        private const val PARAM_SORT_SALES_VOLUME_DESC = "-sales_volume"
        private const val PARAM_SORT_TOTAL_SALES_COUNT_DESC = "-tsales"
        private const val PARAM_SORT_RATING = "-rating"
        private const val PARAM_SORT_RATING_COUNT = "-ratingcount"
        private const val PARAM_SORT_RANKING = "auc_ranking"
        private const val PARAM_SORT_GLOBAL_RATING = "-global_rating"
        private const val PARAM_SORT_RELEVANCE = "rel"
        private const val PARAM_SORT_HOT = "hot"
        private const val PARAM_SORT_POPULAR = "popular"

        /**
         * Matches a ";props:" segment with one or more word characters or commas, ended by ";",
         * e.g. ";props:shopping,auction;" anywhere inside the flt value.
         */
        private val ONE_EC_PROPS_PATTERN = Pattern.compile(";props:[\\w,]+;")
    }

    /**
     * For Auction, the sort parameter is read from "s" before "sort"; other properties have no
     * alternative keys.
     */
    private val keyAlternativeMap = createAlternativeKeyMap(property)

    /**
     * Auction legacy sort spellings mapped to the values parseSort knows, e.g. "-curprice" becomes
     * "-p". The lookup in Uri.get does not check which key was read, so any parameter value equal
     * to one of these strings is replaced.
     */
    private val valueReplacementMap = generateValueMap(property)

    private fun createAlternativeKeyMap(property: MNCAppProperty): Map<String, String> = when (property) {
        Auction -> mapOf(
            PARAM_SORT to "s"
        )
        else -> emptyMap()
    }

    private fun generateValueMap(property: MNCAppProperty): Map<String, String> = when (property) {
        Auction -> mapOf(
            "curprice" to "p",
            "-curprice" to "-p",
            "endtime" to "etime",
            "-endtime" to "-etime",
            "numbids" to "curp",
            "-numbids" to "-curp"
        )
        else -> emptyMap()
    }

    // Reads the alternative key first, falls back to the key itself, then maps legacy values
    private operator fun Uri.get(key: String): String? {
        // An empty alternative key name is ignored, and a missing key gives null, so value stays
        // null and the plain key is tried.
        var value = keyAlternativeMap[key]?.takeIf { it.isNotEmpty() }?.let { getQueryParameter(it) }

        // Also falls back when the alternative parameter is present but empty, e.g. Auction
        // "?s=&sort=rel" yields "rel".
        if (value.isNullOrEmpty()) {
            value = getQueryParameter(key)
        }

        // An empty replacement keeps the raw value, and a null value finds no entry and returns
        // null. Example: Auction "?s=endtime" yields "etime".
        return valueReplacementMap[value]?.takeIf { it.isNotEmpty() } ?: value
    }

    /**
     * Built on first use from the property. Each key is passed through keyAlternativeMap, so for
     * Auction the list holds "s" instead of "sort". PARAM_FLT appears twice; only membership is
     * checked.
     */
    private val searchCriteriaKeys: List<String> by lazy {
        val common = arrayOf(
            PARAM_KEYWORD,
            PARAM_CATEGORY_ID,
            PARAM_MIN_PRICE,
            PARAM_MAX_PRICE,
            PARAM_SORT,
            PARAM_SHIPMENT,
            PARAM_CLUSTER_NAME,
            PARAM_PRODUCT_IDS,
            PARAM_REFINE,
            PARAM_FLT,
            PARAM_BUCKET_ID,
            PARAM_ITEM_STATUS,
            PARAM_SELLER_ID,
            PARAM_FLT
        )

        // Keys checked only for the given property. Any other property adds none.
        val separate = when (property) {
            Auction -> arrayOf(
                PARAM_HASHTAG,
                PARAM_AUCTION,
                PARAM_LATLONG,
                PARAM_PAYMENT,
                PARAM_EVENT,
                PARAM_PAY_TYPE,
                PARAM_BARGAIN,
                PARAM_CATEGORY_LEVEL
            )
            Sas -> arrayOf(
                PARAM_QUERY_TYPE,
                PARAM_PROMOTION_ID
            )
            else -> arrayOf<String>()
        }

        (common + separate).map {
            // Replaces a key with its alternative name when one exists.
            keyAlternativeMap[it] ?: it
        }
    }

    /**
     * Reads a comma-separated list of "attribute_name" pairs, e.g. "color_red,size_L" gives two
     * filters. For the first, attribute is "color", name is "red" and value is "color_red".
     */
    private fun parseAttributeFilters(uri: Uri): List<MNCUiFilter> {
        val rawAttributes = uri[PARAM_ATTRIBUTE_FILTER]
        if (rawAttributes.isNullOrEmpty()) return listOf()

        val attributeFilters = mutableListOf<MNCUiFilter>()

        for (rawAttr in rawAttributes.split(",")) {
            val composition = rawAttr.split("_")
            // Entries with no underscore or more than one, such as "a_b_c", are skipped without
            // error.
            if (composition.size != 2) {
                continue
            }

            val attribute = composition[0]
            val name = composition[1]
            attributeFilters += MNCUiFilter.buildUiFilter {
                type = Type.Attribute
                id = R.id.ymnc_filter_attribute
                this.name = name
                value = buildString {
                    append(attribute)
                    append("_")
                    append(name)
                }
                this.attribute = attribute
            }
        }

        return attributeFilters
    }

    /**
     * Only evn=1 gives a filter, the pockii 711 payment filter. This holds for every property.
     */
    private fun parseAuctionEvent(uri: Uri): MNCUiFilter? {
        return when (uri[PARAM_EVENT]) {
            "1" -> MNCUiFilter.buildUiFilter {
                type = Type.Payment
                id = R.id.ymnc_filter_payment_pockii_711
            }
            else -> null
        }
    }

    private fun parseAuctionTypes(uri: Uri): MNCUiFilter? {
        val rawTypes = uri[PARAM_AUCTION]
        // The when yields the filter for acu values 1, 2 or 3, and the let returns it. Any other
        // value, or a missing parameter, falls through to the final null.
        when (rawTypes) {
            "1" -> MNCUiFilter.buildUiFilter {
                type = Type.Type
                id = R.id.ymnc_filter_type_non_bidding
            }
            "2" -> MNCUiFilter.buildUiFilter {
                type = Type.Type
                id = R.id.ymnc_filter_type_biddable
            }
            "3" -> {
                MNCUiFilter.buildUiFilter {
                    type = Type.Type
                    id = R.id.ymnc_filter_type_cond_used
                }
            }
            else -> null
        }?.let { return it }

        return null
    }

    /**
     * Needs a non-empty acu and bgn exactly "1". So "acu=2&bgn=1" yields the bargainable filter
     * here, and parseAuctionTypes also yields biddable from the same acu.
     */
    private fun parseBargain(uri: Uri): MNCUiFilter? {
        val rawTypes = uri[PARAM_AUCTION]
        val rawBargain = uri[PARAM_BARGAIN]

        return if (rawTypes.isNullOrEmpty() || rawBargain != "1") {
            null
        } else {
            MNCUiFilter.buildUiFilter {
                type = Type.Type
                id = R.id.ymnc_filter_type_bargainable
            }
        }
    }

    private fun parseBucketId(uri: Uri): String? = uri[PARAM_BUCKET_ID]

    /**
     * Sas needs only a non-zero cid. Other properties also need clv to parse as a non-zero
     * integer, e.g. "cid=23000&clv=2" builds a category with level 2, while "clv=x" gives no
     * category.
     */
    private fun parseCategory(uri: Uri): MNCCategory? {
        val id = uri[PARAM_CATEGORY_ID]
        val rawLevel = uri[PARAM_CATEGORY_LEVEL]
        val level = rawLevel?.trim()?.toIntOrNull()

        return when (property) {
            Sas -> {
                if (id.isNullOrEmpty() || id == "0") {
                    null
                } else {
                    MNCCategory.Builder().setId(id).build()
                }
            }
            else -> {
                if (id.isNullOrEmpty() || id == "0" || level == null || level == 0) {
                    null
                } else {
                    MNCCategory.Builder().setId(id).setLevel(level).build()
                }
            }
        }
    }

    private fun parseCluster(uri: Uri): String? {
        return uri[PARAM_CLUSTER_NAME]
    }

    /**
     * Both eventType and eventId must be present. Only null is rejected, so empty strings still
     * build an event.
     */
    private fun parseEvent(uri: Uri): MNCUiFilter? {
        return when (val eventType = uri[PARAM_EVENT_TYPE]) {
            null -> null
            else -> {
                val eventId = uri[PARAM_EVENT_ID]
                when (eventId) {
                    null -> null
                    else -> {
                        val event = MNCEvent.buildEvent {
                            id = eventId
                            type = eventType
                        }

                        // A low-price event is replaced by the filter built from the shared
                        // MNCEvent.lowPrice, not by one built from the parsed event.
                        if (event.isLowPrice) {
                            MNCEvent.lowPrice.createCustomFilter()
                        } else {
                            event.createFilter()
                        }
                    }
                }
            }
        }
    }

    /**
     * Only qt equal to "fast" gives the fast shipment filter. The same filter id can also come
     * from refine via Shipment.Fast.
     */
    private fun parseFastDeliveryFilter(uri: Uri): MNCUiFilter? {
        return when (uri[PARAM_QUERY_TYPE]) {
            PARAM_SHIPMENT_FAST -> MNCUiFilter.buildUiFilter {
                type = Type.Shipment
                id = R.id.ymnc_filter_shipment_fast
            }
            else -> null
        }
    }

    private fun parseHashtag(uri: Uri): String? {
        return uri[PARAM_HASHTAG]
    }

    private fun parseKeyword(uri: Uri): String? {
        return uri[PARAM_KEYWORD]
    }

    /**
     * Each comma-separated uloc0 entry becomes a location filter that carries only id and name. An
     * empty entry, as in "a,,b", is kept with an empty name. A missing or empty parameter returns
     * an empty list through the elvis return.
     */
    private fun parseLocationFilters(uri: Uri): List<MNCUiFilter> {
        return uri[PARAM_LOCATION]?.takeUnless { it.isEmpty() }?.split(",")?.map { location ->
            MNCUiFilter.buildUiFilter {
                id = R.id.ymnc_filter_location
                name = location
            }
        } ?: return listOf()
    }

    /**
     * Expects exactly "lat,long", e.g. "25.03,121.56". A wrong part count or an unparsable number
     * gives null, and no range check is made.
     */
    private fun parseMetroLocation(uri: Uri): MNCMetroLocation? {
        val rawLocation = uri[PARAM_LATLONG]
        if (rawLocation.isNullOrEmpty()) return null

        val latlong = rawLocation.split(",")
        return if (latlong.size != 2) {
            null
        } else {
            val latitude = latlong[0].toDoubleOrNull()
            val longitude = latlong[1].toDoubleOrNull()
            if (latitude != null && longitude != null) {
                MNCMetroLocation(null, null, latitude, longitude)
            } else {
                null
            }
        }
    }

    /**
     * Only Yahoo reads source filters from flt; every other property returns an empty list. Only
     * the first ";props:...;" match is used, and names other than shopping, auction and store are
     * ignored.
     */
    private fun parseOneEcSource(uri: Uri): List<MNCUiFilter> {
        val rawOneEC = uri[PARAM_FLT]
        if (rawOneEC == null) {
            return listOf()
        }

        return when (property) {
            Yahoo -> {
                val m = ONE_EC_PROPS_PATTERN.matcher(rawOneEC)
                val sources = mutableListOf<MNCUiFilter>()

                if (m.find()) {
                    // The pattern needs at least one character between ";props:" and ";". So
                    // substring(7, length - 1) on ";props:store;" always gets a non-empty range,
                    // here "store".
                    val match = m.group(0) ?: ""
                    // strip the leading ";props:" and the trailing ";"
                    val props = match
                        .substring(7, match.length - 1)
                        .split(",".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()

                    // The count is taken after trailing empty entries are dropped, so "shopping,,"
                    // counts as one prop.
                    if (props.size >= 3) {
                        // three or more sources yield no source filters
                        return listOf()
                    }

                    for (prop in props) {
                        when (prop) {
                            "shopping" -> sources += MNCUiFilter.buildUiFilter {
                                type = Type.Source
                                id = R.id.ymnc_filter_source_shopping
                            }
                            "auction" -> sources += MNCUiFilter.buildUiFilter {
                                type = Type.Source
                                id = R.id.ymnc_filter_source_auction
                            }
                            "store" -> sources += MNCUiFilter.buildUiFilter {
                                type = Type.Source
                                id = R.id.ymnc_filter_source_store
                            }
                        }
                    }
                }

                sources
            }
            else -> {
                listOf()
            }
        }
    }

    /**
     * Treats pmt as a bit mask for Auction only. Example: pmt=65 is 64 + 1, so it yields the 711
     * mart and cash filters; bit 16 has no entry and is ignored.
     */
    private fun parsePaymentFilters(uri: Uri): List<MNCUiFilter> {
        val rawPayment = uri[PARAM_PAYMENT]
        if (rawPayment.isNullOrEmpty()) return listOf()

        val payment = rawPayment.trim()?.toIntOrNull()
        if (payment == null) return listOf()

        val mapping = when (property) {
            Auction -> mapOf(
                1 to R.id.ymnc_filter_payment_cash,
                2 to R.id.ymnc_filter_payment_account,
                4 to R.id.ymnc_filter_payment_card,
                8 to R.id.ymnc_filter_payment_installment,
                32 to R.id.ymnc_filter_payment_family_mart,
                64 to R.id.ymnc_filter_payment_711_mart,
                128 to R.id.ymnc_filter_payment_post_office
            )
            else -> mapOf()
        }

        val filters = mutableListOf<MNCUiFilter>()

        for (k in mapping.keys) {
            val resId = mapping[k]!!

            // A bit set in the mask adds a filter. Otherwise the null hits the elvis and continue
            // skips the add.
            filters += if ((payment and k) == k) {
                MNCUiFilter.buildUiFilter {
                    type = Type.Payment
                    id = resId
                }
            } else {
                null
            } ?: continue
        }

        return filters
    }

    /**
     * Builds a range when either bound parses as an integer. A missing or non-integer bound, such
     * as "12.5", takes the dialog default, e.g. minp=100 alone gives (100, defaultMaxPrice). No
     * check is made that min is at most max.
     */
    private fun parsePriceRange(uri: Uri): MNCUiFilter? {
        val rawMinPrice = uri[PARAM_MIN_PRICE]
        val minPrice = rawMinPrice?.trim()?.toIntOrNull()

        val rawMaxPrice = uri[PARAM_MAX_PRICE]
        val maxPrice = rawMaxPrice?.trim()?.toIntOrNull()

        return if (minPrice != null || maxPrice != null) {
            val dialogInitializer = property.filterManager.dialogInitializer
            MNCUiFilter.buildUiFilter {
                priceRange(
                    minPrice ?: dialogInitializer.defaultMinPrice,
                    maxPrice ?: dialogInitializer.defaultMaxPrice
                )
            }
        } else {
            null
        }
    }

    /**
     * Returns null only when the parameter is absent. An empty value splits to a single empty
     * string, which the caller still stores.
     */
    private fun parseProductIds(uri: Uri): List<String>? {
        return uri[PARAM_PRODUCT_IDS]?.split(",")
    }

    /**
     * An empty promotionId is treated the same as a missing one.
     */
    private fun parsePromotion(uri: Uri): MNCPromotion? {
        val id = uri[PARAM_PROMOTION_ID]
        return if (id.isNullOrEmpty()) {
            null
        } else {
            MNCPromotion.buildPromotion {
                this.id = id
            }
        }
    }

    /**
     * Each comma-separated refine token becomes one filter. A known value gets its mapped id. A
     * token ending in the event-tagging form gets an event filter. Anything else is kept as a
     * custom refine filter. The lookup map is rebuilt on every call.
     */
    private fun parseRefines(uri: Uri): List<MNCUiFilter> {
        val rawRefines = uri[PARAM_REFINE]

        if (rawRefines.isNullOrEmpty()) {
            return listOf()
        }

        val mapping = mutableMapOf<String, Int>()

        // The enums are added in this order: Shipment, ExtraFilter, Payment, Biding, SellerRank.
        // If two enums share a value string, the later put wins.
        Shipment.entries.forEach {
            mapping[it.value] = when (it) {
                Shipment.Fast -> R.id.ymnc_filter_shipment_fast
                Shipment.Cvs -> R.id.ymnc_filter_shipment_cvs
                Shipment.SevenEleven -> R.id.ymnc_filter_shipment_711
                Shipment.SevenElevenFreeze -> R.id.ymnc_filter_shipment_711_freeze
                Shipment.Family -> R.id.ymnc_filter_shipment_family
                Shipment.HiLife -> R.id.ymnc_filter_shipment_hilife
                Shipment.HiLifeCashOnDelivery -> R.id.ymnc_filter_shipment_hilife_cash_on_delivery
                Shipment.Face -> R.id.ymnc_filter_shipment_face
                Shipment.International -> R.id.ymnc_filter_shipment_intl
                Shipment.PostOffice -> R.id.ymnc_filter_shipment_post_office
                Shipment.Home -> R.id.ymnc_filter_shipment_home
                Shipment.Metro -> R.id.ymnc_filter_shipment_metro
                Shipment.ETicket -> R.id.ymnc_filter_shipment_eticket
            }
        }

        ExtraFilter.values().forEach {
            mapping[it.value] = when (it) {
                ExtraFilter.HasBargain -> R.id.ymnc_filter_type_bargainable
                ExtraFilter.Biddable -> R.id.ymnc_filter_type_biddable
                ExtraFilter.NonBidding -> R.id.ymnc_filter_type_non_bidding
                ExtraFilter.CondNew -> R.id.ymnc_filter_type_cond_new
                ExtraFilter.CondUsed -> R.id.ymnc_filter_type_cond_used
                ExtraFilter.ExtImage -> R.id.ymnc_filter_type_ext_image
                ExtraFilter.HasImage -> R.id.ymnc_filter_type_has_image
                ExtraFilter.ExtVideo -> R.id.ymnc_filter_type_ext_video
                ExtraFilter.InStock -> R.id.ymnc_filter_type_in_stock
                ExtraFilter.AuctionHasStock -> R.id.ymnc_filter_type_auction_has_stock
                ExtraFilter.AuctionHasCoupon -> R.id.ymnc_filter_custom_auction_has_coupon
                ExtraFilter.ExtSuperior -> R.id.ymnc_filter_type_superior
                ExtraFilter.ExtEaseSeller -> R.id.ymnc_filter_type_ease
                ExtraFilter.ExtStore -> R.id.ymnc_filter_type_store
                ExtraFilter.PromoGroup -> R.id.ymnc_filter_type_promo_group
                ExtraFilter.PromoBid -> R.id.ymnc_filter_type_promo_bid
                ExtraFilter.PromoNew -> R.id.ymnc_filter_type_promo_new
                ExtraFilter.PromoCloseSoon -> R.id.ymnc_filter_type_promo_cls
                ExtraFilter.CampaignRedeemable -> R.id.ymnc_filter_type_has_campaign
                ExtraFilter.HasAct -> R.id.ymnc_filter_type_has_act
                ExtraFilter.HasGift -> R.id.ymnc_filter_type_has_gift
                ExtraFilter.ShipPreOrder -> R.id.ymnc_filter_type_ship_preorder
                ExtraFilter.ShipFree -> R.id.ymnc_filter_type_ship_free
                ExtraFilter.YahooShopping -> R.id.ymnc_filter_type_yahoo_shopping
            }
        }

        Payment.values().forEach {
            mapping[it.value] = when (it) {
                Payment.Card -> R.id.ymnc_filter_payment_card
                Payment.Installment -> R.id.ymnc_filter_payment_installment
                Payment.Store -> R.id.ymnc_filter_payment_store
                Payment.ZeroInterest -> R.id.ymnc_filter_payment_zero_interest
                Payment.FamilyMart -> R.id.ymnc_filter_payment_family_mart
                Payment.SevenEleven -> R.id.ymnc_filter_payment_711_mart
                Payment.PostOffice -> R.id.ymnc_filter_payment_post_office
                Payment.Cash -> R.id.ymnc_filter_payment_cash
                Payment.Pockii711 -> R.id.ymnc_filter_payment_pockii_711
                Payment.Account -> R.id.ymnc_filter_payment_account
                Payment.HiLife -> R.id.ymnc_filter_payment_hilife
            }
        }

        Biding.values().forEach {
            mapping[it.value] = when (it) {
                Biding.BuyNow -> R.id.ymnc_filter_biding_buy_now
                Biding.BidOne -> R.id.ymnc_filter_biding_bid_one
                Biding.BidRsrv -> R.id.ymnc_filter_biding_bid_rsrv
            }
        }

        SellerRank.values().forEach {
            mapping[it.value] = when (it) {
                SellerRank.SuperHot -> R.id.ymnc_filter_seller_rank_super_hot
                SellerRank.Hot -> R.id.ymnc_filter_seller_rank_hot
                SellerRank.Featured -> R.id.ymnc_filter_seller_rank_featured
            }
        }

        val filters = mutableListOf<MNCUiFilter>()

        for (value in rawRefines.split(",")) {
            val resId = mapping[value]

            if (resId != null) {
                filters += MNCUiFilter.buildUiFilter {
                    id = resId
                }
            } else {
                // The regex is compiled once for each unknown token. It is anchored only at the
                // end, so "xevent_event_tagging_abc" also matches and gives the tag "abc".
                // "event_event_tagging_" gives an empty tag, not null.
                val couponTagMatcher = PATTERN_REGEX_EVENT_TAGGING.toRegex().find(value)
                val couponTaggingString = couponTagMatcher?.groupValues?.getOrNull(2)
                if (couponTaggingString != null) {
                    filters += MNCUiFilter.buildUiFilter {
                        id = R.id.ymnc_filter_event
                        this.value = value
                        event("event_tagging", couponTaggingString)
                    }
                } else {
                    // The raw token is kept as the value, so unknown refines are not lost.
                    filters += MNCUiFilter.buildUiFilter {
                        id = R.id.ymnc_filter_custom
                        this.value = value
                        customField = MNCUiFilter.CustomField.Refine
                    }
                }
            }
        }

        return filters
    }

    /**
     * Priority is seller, then stid, then stids. The chosen value is used whole as the id, even
     * when it holds several ids, and the name is always empty.
     */
    private fun parseSeller(uri: Uri): MNCSeller? {
        val seller = uri[PARAM_SELLER_ID]
        val stid = uri[PARAM_STID]
        val stids = uri[PARAM_STIDS]

        return if (!seller.isNullOrEmpty()) {
            MNCSeller.buildSeller {
                id = seller
                name = ""
            }
        } else if (!stid.isNullOrEmpty()) {
            MNCSeller.buildSeller {
                id = stid
                name = ""
            }
        } else if (!stids.isNullOrEmpty()) {
            MNCSeller.buildSeller {
                id = stids
                name = ""
            }
        } else null
    }

    /**
     * Bit mask read per property. Auction maps bits 2 and 4, and Sas maps 1, 2 and 4. Example: Sas
     * dlv=6 yields fast and cvs, while Auction dlv=1 yields nothing.
     */
    private fun parseShipmentFilters(uri: Uri): List<MNCUiFilter> {
        val rawShipment = uri[PARAM_SHIPMENT]
        if (rawShipment.isNullOrEmpty()) return listOf()

        val shipment = rawShipment.trim()?.toIntOrNull()
        if (shipment == null) return listOf()

        val mapping = when (property) {
            Auction -> mapOf(
                2 to R.id.ymnc_filter_shipment_face,
                4 to R.id.ymnc_filter_shipment_intl
            )
            Sas -> mapOf(
                1 to R.id.ymnc_filter_shipment_home,
                2 to R.id.ymnc_filter_shipment_fast,
                4 to R.id.ymnc_filter_shipment_cvs
            )
            else -> mapOf()
        }

        val filters = mutableListOf<MNCUiFilter>()

        for (k in mapping.keys) {
            val resId = mapping[k]!!

            filters += if ((shipment.and(k)).equals(k)) {
                MNCUiFilter.buildUiFilter {
                    type = Type.Shipment
                    id = resId
                }
            } else {
                null
            } ?: continue
        }

        return filters
    }

    /**
     * Values not listed in the when leave resId null, so no sort filter is made. "hot" and
     * "popular" map to popularity only for Auction.
     */
    private fun parseSort(uri: Uri): MNCUiFilter? {
        val sort = uri[PARAM_SORT]

        if (sort.isNullOrEmpty()) {
            return null
        }

        var resId: Int? = null

        when (sort) {
            // Example: Auction "?s=endtime" reaches here as "etime" through valueReplacementMap
            // and selects the end-time sort.
            PARAM_SORT_PUBLISH_TIME_DESC -> resId = R.id.ymnc_filter_sort_publish_desc
            PARAM_SORT_PUBLISH_TIME_ASC -> resId = R.id.ymnc_filter_sort_publish_asc
            PARAM_SORT_PRICE_ASC -> resId = R.id.ymnc_filter_sort_price_asc
            PARAM_SORT_PRICE_DESC -> resId = R.id.ymnc_filter_sort_price_desc
            PARAM_SORT_CURRENT_PRICE_ASC -> resId = R.id.ymnc_filter_sort_current_price_asc
            PARAM_SORT_CURRENT_PRICE_DESC -> resId = R.id.ymnc_filter_sort_current_price_desc
            PARAM_SORT_TIME_ASC -> resId = R.id.ymnc_filter_sort_end_time
            PARAM_SORT_DISTANCE -> resId = R.id.ymnc_filter_sort_distance_asc
            PARAM_SORT_SALES_COUNT_DESC -> resId = R.id.ymnc_filter_sort_sales
            PARAM_SORT_SALES_VOLUME_DESC -> resId = R.id.ymnc_filter_sort_sales_volume
            PARAM_SORT_TOTAL_SALES_COUNT_DESC -> resId = R.id.ymnc_filter_sort_total_sales
            PARAM_SORT_RATING -> resId = R.id.ymnc_filter_sort_product_rating
            PARAM_SORT_RATING_COUNT -> resId = R.id.ymnc_filter_sort_product_rating_count
            PARAM_SORT_RANKING -> resId = R.id.ymnc_filter_sort_product_ranking
            PARAM_SORT_GLOBAL_RATING -> resId = R.id.ymnc_filter_sort_global_rating
            PARAM_SORT_RELEVANCE -> resId = R.id.ymnc_filter_sort_relevant
            PARAM_SORT_HOT -> resId = if (property == Auction) R.id.ymnc_filter_sort_popularity else null
            PARAM_SORT_POPULAR -> resId = if (property == Auction) R.id.ymnc_filter_sort_popularity else null
        }

        return resId?.let { sortId ->
            MNCUiFilter.buildUiFilter {
                id = sortId
            }
        }
    }

    /**
     * The whole raw supplierIds value is stored in a custom QualifiedForFreeShipping filter
     * without splitting. The caller also turns off native ads when this returns a filter.
     */
    private fun parseSupplierIds(uri: Uri): MNCUiFilter? {
        val id = uri[PARAM_SUPPLIER_IDS]

        return if (id.isNullOrEmpty()) {
            return null
        } else {
            MNCUiFilter.buildUiFilter {
                this.id = R.id.ymnc_filter_custom
                value = id
                customField = MNCUiFilter.CustomField.QualifiedForFreeShipping
            }
        }
    }

    /**
     * Treats its as a bit mask for Auction only. Example: its=12 is 8 + 4, giving cond_used and
     * cond_new; bit 2 has no entry.
     */
    private fun parseTypeFilters(uri: Uri): List<MNCUiFilter> {
        val rawTypes = uri[PARAM_ITEM_STATUS]
        if (rawTypes.isNullOrEmpty()) return listOf()

        val types = rawTypes.trim()?.toIntOrNull()
        if (types == null) return listOf()

        val mapping = when (property) {
            Auction -> mapOf(
                1 to R.id.ymnc_filter_type_has_image,
                4 to R.id.ymnc_filter_type_cond_new,
                8 to R.id.ymnc_filter_type_cond_used,
                16 to R.id.ymnc_filter_type_non_bidding
            )
            else -> mapOf()
        }

        val filters = mutableListOf<MNCUiFilter>()

        for (k in mapping.keys) {
            val resId = mapping[k]!!

            filters += if ((types.and(k)).equals(k)) {
                MNCUiFilter.buildUiFilter {
                    type = Type.Type
                    id = resId
                }
            } else {
                null
            } ?: continue
        }

        return filters
    }

    /**
     * Returns true on the first name found in searchCriteriaKeys, and false for an empty set.
     * Names must match exactly, so for Auction "s" counts but "sort" does not.
     */
    fun hasSearchCriteriaKeys(params: Set<String>): Boolean {
        params.forEach {
            if (it in searchCriteriaKeys) return true
        }

        return false
    }

    fun parseConditionData(url: String): MNCSearchConditionData {
        val uri = Uri.parse(url)
        val conditionData = MNCSearchConditionData()

        // An empty keyword leaves the field unset rather than setting it to an empty string.
        parseKeyword(uri)?.takeIf { it.isNotEmpty() }?.let {
            conditionData.keyword = it
        }

        parseProductIds(uri)?.let {
            conditionData.productIds = it
        }

        // Runs after the keyword, so a hashtag replaces it. Example: "p=shoes&ht=sale" leaves the
        // keyword "#sale".
        parseHashtag(uri)?.takeIf { it.isNotEmpty() }?.let {
            conditionData.keyword = "#$it"
        }

        parseCluster(uri)?.takeIf { it.isNotEmpty() }?.let {
            conditionData.cluster = it
        }

        parseCategory(uri)?.let {
            conditionData.category = it
        }

        parseSeller(uri)?.let {
            conditionData.seller = it
        }

        parseBucketId(uri)?.takeIf { it.isNotEmpty() }?.let {
            conditionData.gname = it
        }

        // apply all the default filters
        conditionData.applyDefaultFilterSet()

        // All filter changes from here on are applied after the default filter set. Moving any of
        // them above applyDefaultFilterSet would put them before the defaults are set.
        parseSort(uri)?.let {
            conditionData.filterSet.updateFilter(it)
        }

        // Attributes are replaced as a whole list, and only when at least one pair parsed, so the
        // default attributes stay otherwise.
        parseAttributeFilters(uri).let {
            if (it.isNotEmpty()) {
                conditionData.filterSet.attributes = it
            }
        }

        parseTypeFilters(uri).forEach {
            conditionData.filterSet.updateFilter(it)
        }

        // Applied before the dlv bit-mask shipment filters and before refine, which can produce
        // the same fast shipment id.
        parseFastDeliveryFilter(uri)?.let {
            conditionData.filterSet.updateFilter(it)
        }

        parseShipmentFilters(uri).forEach {
            conditionData.filterSet.updateFilter(it)
        }

        parsePaymentFilters(uri).forEach {
            conditionData.filterSet.updateFilter(it)
        }

        parseLocationFilters(uri).forEach {
            conditionData.filterSet.updateFilter(it)
        }

        parsePromotion(uri)?.let {
            conditionData.promotion = it
        }

        parseAuctionTypes(uri)?.let {
            conditionData.filterSet.updateFilter(it)
        }

        parseMetroLocation(uri)?.let {
            conditionData.metroLocation = it
        }

        parseBargain(uri)?.let {
            conditionData.filterSet.updateFilter(it)
        }

        parseAuctionEvent(uri)?.let {
            conditionData.filterSet.updateFilter(it)
        }

        // The price range goes through setPriceRange, not updateFilter like the other filters.
        parsePriceRange(uri)?.let {
            conditionData.filterSet.setPriceRange(it)
        }

        parseEvent(uri)?.let {
            conditionData.filterSet.updateFilter(it)
        }

        parseOneEcSource(uri)?.forEach {
            conditionData.filterSet.updateFilter(it)
        }

        // Refines run late in the order, so their filters are applied after the type, shipment and
        // payment filters above.
        parseRefines(uri).forEach {
            conditionData.filterSet.updateFilter(it)
        }

        parseSupplierIds(uri)?.let {
            conditionData.filterSet.updateFilter(it)
            // Native ads are turned off only when a supplierIds filter was built.
            conditionData.uiSpec.showNativeAds = false
        }

        return conditionData
    }
}
