/*
 * Models one selectable search filter as a parcelable value. A Builder fills in a missing type,
 * name or value, and the companion converts MNCSndFilter data into lists, or into maps keyed by
 * title. Filters are identified by the string uniqueKey, whose format depends on the type. The
 * list helpers at the end use that key to test membership and equality and to remove entries. The
 * nullable min and max fields are one shared store, read as prices, whole-number ratings or float
 * ratings depending on which accessor is used. The type comes from the id through
 * getFilterTypeById unless the builder sets it explicitly.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Parcelable
import androidx.annotation.IdRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigRegistry
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.filters.FilterDialogInitializer
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.model.createCustomFilter
import kotlinx.parcelize.Parcelize

/**
 * Generated equals compares every constructor property, including isVisible and updateUiTime,
 * while hasFilter, isSameAs and removeFilter compare only uniqueKey, so two filters can be unequal
 * yet count as the same filter.
 */
@Parcelize
data class MNCUiFilter(
    val type: Type,
    val id: Int,
    private val _name: String,
    val value: String,
    var isVisible: Boolean = true,
    var updateUiTime: Long = 0,
    // int and float properties
    private var min: Float? = null,
    private var max: Float? = null,
    private var minProductRating: Float? = null,
    private var manProductRating: Float? = null,
    // extra attributes
    val attribute: String? = null,
    val attributeCount: Int? = null,
    // Event Filter
    val eventType: String? = null,
    val eventId: String? = null,
    val customField: CustomField? = null,
) : Parcelable {

    /**
     * Only Cluster filters are trimmed; every other type returns the stored name unchanged.
     */
    val name: String
        get() {
            val name = if (type == Type.Cluster) clusterName else _name
            return name
        }

    /**
     * Keeps the text before the first "(", so "Red (12)" becomes "Red " with its trailing space; a
     * name without "(" is returned whole.
     */
    private val clusterName: String
        get() = if (_name.contains("(")) _name.substring(0, _name.indexOf("(")) else _name

    /**
     * The key format depends on type: a Cluster with id 5 and value "Red" gives "5:Red", and a
     * PriceRange with bounds 100 and 500 gives "5:100:500". Types not listed, such as Sort or
     * Payment, use the id alone, so two such filters with equal ids match whatever their values.
     * The Event form joins id and eventType with no colon: id 7, type "a", event "b" gives "7a:b".
     */
    val uniqueKey: String
        get() {
            return when (type) {
                Type.Cluster -> "$id:$value"
                Type.Attribute -> "$id:$attribute:$value"
                Type.PriceRange -> "$id:$minPrice:$maxPrice"
                Type.Event -> "$id${eventType}:${eventId}"
                Type.Custom -> "$id:${customField?.name}:$value"
                Type.Provider -> "$id:$value"
                Type.Location -> "$id:$value"
                Type.ExcludedKeyword -> "$id:$value"
                else -> id.toString()
            }
        }

    /**
     * The defaults come from the global MonocleEnvironment filter manager's dialog initializer; an
     * unset min or max reads as 0 here.
     */
    fun isDefaultPriceRange(): Boolean {
        with(MonocleEnvironment.appProperty.filterManager.dialogInitializer) {
            return minPrice == defaultMinPrice && maxPrice == defaultMaxPrice
        }
    }



    /**
     * A null min reads as 0, and toInt truncates toward zero, so a stored 99.9 reads as 99. The
     * setter writes the same min field that minRating and minGlobalRating use.
     */
    var minPrice: Int
        get() = min?.let { it.toInt() } ?: 0
        set(value) { min = value.toFloat() }
    var maxPrice: Int
        get() = max?.let { it.toInt() } ?: 0
        set(value) { max = value.toFloat() }

    /**
     * Reads and writes the same min and max fields as the price accessors; only the name differs.
     */
    var minRating: Int
        get() = min?.let { it.toInt() } ?: 0
        set(value) { min = value.toFloat() }
    var maxRating: Int
        get() = max?.let { it.toInt() } ?: 0
        set(value) { max = value.toFloat() }

    /**
     * Unlike minRating, no truncation happens here, so a stored 4.5 reads as 4.5 rather than 4.
     */
    var minGlobalRating: Float
        get() = min?.let { it } ?: 0f
        set(value) { min = value }
    var maxGlobalRating: Float
        get() = max?.let { it } ?: 0f
        set(value) { max = value }

    /**
     * None is what getFilterTypeById returns for an unmapped id, and
     * newInstanceForValueInPropertyConfigIfExist refuses to build a filter of that type.
     */
    enum class Type {
        None,
        Sort,
        Shipment,
        Payment,
        Cluster,
        Attribute,
        Source,
        Type,
        PriceRange,
        Biding,
        SellerRank,
        SellerRating,
        ProductRating,
        UsedCondition,
        Location,
        Event,
        Custom,
        ExcludedKeyword,
        Provider,
    }

    /**
     * In customField, Refine values are checked against a character pattern and Event requires
     * both eventType and eventId; the other fields are not checked.
     */
    enum class CustomField {
        Refine,
        PromotionTag,
        Event,
        QualifiedForFreeShipping,
    }

    /**
     * Setters mutate this builder and return it for chaining. build throws if no id was set, and
     * it derives the type, name and value when they are missing.
     */
    class Builder {
        var id: Int? = null

        var type: Type? = null

        var value: String? = null
        var name: String? = null
        /**
         * Passed to the filter as its min and max, so they feed whichever price or rating accessor
         * later reads them.
         */
        private var minValue: Float? = null
        private var maxValue: Float? = null

        var customField: CustomField? = null
        var attribute: String? = null
        private var attributeCount: Int? = null

        private var updateUiTime: Long = 0

        /**
         * This field has no setter, so every filter built here starts visible.
         */
        private var isVisible: Boolean = true

        private var eventType: String? = null
        private var eventId: String? = null

        fun setId(@IdRes id: Int) = apply { this.id = id }

        fun setType(type: Type) = apply { this.type = type }

        // should be unique, will be set to name if missing
        fun setValue(value: String) = apply { this.value = value }

        // will be set to the type's title if missing
        fun setName(name: String) = apply { this.name = name }

        fun setUpdateUiTime(updateUiTime: Long) = apply { this.updateUiTime = updateUiTime }

        /**
         * Uses the localized price-range string as the display name.
         */
        fun priceRange(minPrice: Int, maxPrice: Int) = priceRange(string(R.string.ymnc_filter_price_range), minPrice, maxPrice)

        /**
         * Setting the price-range id lets build infer Type.PriceRange when no type was set. For
         * example, priceRange("Price", 100, 500) stores 100f and 500f, and the key becomes
         * "<id>:100:500".
         */
        fun priceRange(name: String, minPrice: Int, maxPrice: Int) = apply {
            id = R.id.ymnc_filter_price_range
            this.name = name

            minValue = minPrice.toFloat()
            maxValue = maxPrice.toFloat()
        }

        /**
         * Sets no id, so the caller must set one, or build throws "id is missing".
         */
        fun ratingRange(name: String, minRating: Int, maxRating: Int) = apply {
            this.name = name

            minValue = minRating.toFloat()
            maxValue = maxRating.toFloat()
        }

        /**
         * Keeps fractional bounds, which only minGlobalRating and maxGlobalRating return without
         * truncation.
         */
        fun ratingRange(name: String, minRating: Float, maxRating: Float) = apply {
            this.name = name

            minValue = minRating
            maxValue = maxRating
        }

        /**
         * Uses the cluster id, so build infers Type.Cluster unless a type was set.
         */
        fun cluster(name: String, value: String) = apply {
            id = R.id.ymnc_filter_cluster
            this.name = name
            this.value = value
        }

        /**
         * The attribute string becomes part of the Attribute uniqueKey ("id:attribute:value").
         */
        fun attribute(name: String, value: String, attribute: String) = apply {
            id = R.id.ymnc_filter_attribute
            this.name = name
            this.value = value
            this.attribute = attribute
        }

        /**
         * Validation runs before any field is assigned, so a failed check leaves id, name and
         * value untouched. Refine accepts comma-separated runs of letters, digits and underscores:
         * "a_1,b2" passes, but "a b", "" or a trailing comma throws IllegalStateException.
         */
        fun customField(name: String, value: String, field: CustomField = CustomField.Refine, eventType: String? = null, eventId: String? = null) = apply {
            when (field) {
                CustomField.Refine -> {
                    check(value.matches(Regex("[_a-zA-Z0-9]+(?:,[_a-zA-Z0-9]+)*"))) { "Invalid value '$value' for custom field. Valid characters are: _a-zA-Z0-9," }
                }
                CustomField.Event -> {
                    // After this check both values are smart-cast to non-null, which lets them be
                    // passed to event.
                    check(eventType != null && eventId != null) { "Missing eventType '$eventType' or eventId '$eventId'" }

                    event(eventType, eventId)
                }
                else -> {}
            }

            id = R.id.ymnc_filter_custom
            this.name = name
            this.value = value
            this.customField = field
        }

        /**
         * Returns Unit rather than the builder, so it cannot sit in the middle of a call chain.
         */
        fun event(type: String, id: String) {
            eventType = type
            this.eventId = id
        }

        fun setAttribute(attribute: String) = apply {
            this.attribute = attribute
        }

        fun setAttributeCount(count: Int) = apply {
            this.attributeCount = count
        }

        fun setCustomField(field: CustomField) = apply {
            this.customField = field
        }

        /**
         * Order matters: the type is needed to look up a default title, and the name is needed to
         * default the value.
         */
        fun build(): MNCUiFilter {
            val id = id ?: throw IllegalArgumentException("id is missing")
            // prefer the explicitly set type over the one inferred from the id
            val type = type ?: id.getFilterTypeById()
            val name = name ?: FilterConfigUtils.getTitle(type)
            // With neither value nor name set, the value ends up as the type's title.
            val value = value ?: name

            return MNCUiFilter(type, id, name, value, isVisible, updateUiTime,
                minValue, maxValue,
                attribute = attribute, attributeCount = attributeCount,
                eventType = eventType, eventId = eventId,
                customField = customField,
            )
        }
    }

    companion object {
        /**
         * The lambda must set an id, directly or through a helper such as cluster, or build
         * throws.
         */
        fun buildUiFilter(init: Builder.() -> Unit) = Builder().apply(init).build()

        /**
         * The id is set before init runs, so init may still replace it.
         */
        fun buildUiFilter(@IdRes id: Int, init: Builder.() -> Unit = {}): MNCUiFilter {
            val newBuilder = Builder()
                .setId(id)
            newBuilder.init()

            return newBuilder.build()
        }

        fun buildLowPriceFilter(): MNCUiFilter = MNCEvent.lowPrice.createCustomFilter()

        @JvmStatic
        fun convertUiFilter(sndFilter: MNCSndFilter?): List<MNCUiFilter> {
            if (sndFilter == null) {
                return listOf()
            }

            val list: MutableList<MNCUiFilter> = ArrayList()

            // Each cluster supplies both the name and the value, and a null count becomes 0. With
            // no clusters, a single filter is built from the source's own value.
            if (sndFilter.isClusterAttribute) { // list clusters in snd filter
                if (!sndFilter.clusters.isEmpty()) {
                    for (item in sndFilter.clusters) {
                        list.add(buildUiFilter {
                            setType(Type.Cluster)
                            setId(R.id.ymnc_filter_cluster)
                            setName(item.name)
                            setValue(item.name)
                            setAttribute(sndFilter.title)
                            setAttributeCount(item.count ?: 0)
                        })
                    }
                } else {
                    list.add(buildUiFilter {
                        setType(Type.Cluster)
                        setId(R.id.ymnc_filter_cluster)
                        setName(sndFilter.value)
                        setValue(sndFilter.value)
                        setAttribute(sndFilter.title)
                        setAttributeCount(0)
                    })
                }

                // Inserted at index 0 so that this option comes before the clusters built above.
                list.add(0, FilterDialogInitializer.clusterAllOption)
            } else { // list attributes in snd filter
                // Each attribute's value is the source title and the item name joined by "_":
                // title "Color" and item "Red" give value "Color_Red" and uniqueKey
                // "<id>:Color:Color_Red".
                for (item in sndFilter.attributes) {
                    list.add(buildUiFilter {
                        setType(Type.Attribute)
                        setId(R.id.ymnc_filter_attribute)
                        setName(item.name)

                        setValue(sndFilter.title + "_" + item.name)
                        setAttribute(sndFilter.title)
                        setAttributeCount(0)
                    })
                }
            }

            return list
        }

        @JvmStatic
        fun convertUiFilters(sndFilters: List<MNCSndFilter>?): LinkedHashMap<String, List<MNCUiFilter>>? {
            if (sndFilters.isNullOrEmpty()) {
                return null
            }

            val uiFilters = LinkedHashMap<String, List<MNCUiFilter>>()
            sndFilters.forEach {
                if (it.isClusterAttribute && it.clusters.isNotEmpty()) {
                    uiFilters[it.title] = convertUiFilter(it)
                } else {
                    if (it.attributes.isNotEmpty()) {
                        uiFilters[it.title] = convertUiFilter(it)
                    }
                }
            }

            return if (uiFilters.isEmpty()) {
                null
            } else {
                uiFilters
            }
        }

        @JvmStatic
        fun newInstanceForValueInPropertyConfigIfExist(value: String): MNCUiFilter? {
            // An id of 0 is treated as "not found".
            val id =  FilterConfigRegistry.findIdForValueInPropertyConfig(value)
            val type = id.getFilterTypeById()

            // Both checks are needed, because a non-zero id may still map to Type.None.
            if ( id != 0 && type!= Type.None ) {
                return buildUiFilter(id) {
                    setType(type)
                    setValue(value)
                }
            }

            return null
        }
    }
}

/**
 * Requires both the Event type and this exact eventType string.
 */
internal fun MNCUiFilter.isEventTagging() =
    type == MNCUiFilter.Type.Event && eventType == "event_tagging"

/**
 * Matches by uniqueKey, so filters that differ only in fields outside the key still count as
 * present.
 */
internal fun List<MNCUiFilter>.hasFilter(filter: MNCUiFilter) =
    any { it.uniqueKey == filter.uniqueKey }

/**
 * Groups known ids into types; any id not listed, including 0, yields Type.None. Both custom ids
 * map to Type.Custom.
 */
internal fun Int.getFilterTypeById() = when (this) {
    R.id.ymnc_filter_sort_relevant,
    R.id.ymnc_filter_sort_buy_count,
    R.id.ymnc_filter_sort_composite,
    R.id.ymnc_filter_sort_price_asc,
    R.id.ymnc_filter_sort_price_desc,
    R.id.ymnc_filter_sort_current_price_asc,
    R.id.ymnc_filter_sort_current_price_desc,
    R.id.ymnc_filter_sort_publish_desc,
    R.id.ymnc_filter_sort_publish_asc,
    R.id.ymnc_filter_sort_popularity,
    R.id.ymnc_filter_sort_popularity_sc,
    R.id.ymnc_filter_sort_end_time,
    R.id.ymnc_filter_sort_sales,
    R.id.ymnc_filter_sort_sales_volume,
    R.id.ymnc_filter_sort_total_sales,
    R.id.ymnc_filter_sort_global_rating,
    R.id.ymnc_filter_sort_product_rating,
    R.id.ymnc_filter_sort_product_rating_count,
    R.id.ymnc_filter_sort_product_ranking,
    R.id.ymnc_filter_sort_bid_count_desc,
    R.id.ymnc_filter_sort_distance_asc,
    R.id.ymnc_filter_sort_merchant_product_count_desc,
    R.id.ymnc_filter_sort_merchant_rating_desc,
    R.id.ymnc_filter_sort_merchant_rating_count_desc,
    R.id.ymnc_filter_sort_merchant_like_count_desc,
    R.id.ymnc_filter_sort_merchant_item_count_desc,
    R.id.ymnc_filter_sort_merchant_rating_average_desc,
    R.id.ymnc_filter_sort_image_view_also_view -> MNCUiFilter.Type.Sort

    R.id.ymnc_filter_payment_card,
    R.id.ymnc_filter_payment_zero_interest,
    R.id.ymnc_filter_payment_installment,
    R.id.ymnc_filter_payment_store,
    R.id.ymnc_filter_payment_family_mart,
    R.id.ymnc_filter_payment_711_mart,
    R.id.ymnc_filter_payment_post_office,
    R.id.ymnc_filter_payment_cash,
    R.id.ymnc_filter_payment_pockii_711,
    R.id.ymnc_filter_payment_account,
    R.id.ymnc_filter_payment_hilife -> MNCUiFilter.Type.Payment

    R.id.ymnc_filter_shipment_cvs,
    R.id.ymnc_filter_shipment_711,
    R.id.ymnc_filter_shipment_711_freeze,
    R.id.ymnc_filter_shipment_family,
    R.id.ymnc_filter_shipment_hilife,
    R.id.ymnc_filter_shipment_hilife_cash_on_delivery,
    R.id.ymnc_filter_shipment_in_stock,
    R.id.ymnc_filter_shipment_fast,
    R.id.ymnc_filter_shipment_face,
    R.id.ymnc_filter_shipment_intl,
    R.id.ymnc_filter_shipment_post_office,
    R.id.ymnc_filter_shipment_home,
    R.id.ymnc_filter_shipment_metro,
    R.id.ymnc_filter_shipment_eticket -> MNCUiFilter.Type.Shipment

    R.id.ymnc_filter_source_auction,
    R.id.ymnc_filter_source_shopping,
    R.id.ymnc_filter_source_store -> MNCUiFilter.Type.Source

    R.id.ymnc_filter_type_bargainable,
    R.id.ymnc_filter_type_biddable,
    R.id.ymnc_filter_type_non_bidding,
    R.id.ymnc_filter_type_cond_new,
    R.id.ymnc_filter_type_cond_used,
    R.id.ymnc_filter_type_ext_image,
    R.id.ymnc_filter_type_ext_video,
    R.id.ymnc_filter_type_has_gift,
    R.id.ymnc_filter_type_has_image,
    R.id.ymnc_filter_type_in_stock,
    R.id.ymnc_filter_type_superior,
    R.id.ymnc_filter_type_ease,
    R.id.ymnc_filter_type_store,
    R.id.ymnc_filter_type_promo_group,
    R.id.ymnc_filter_type_promo_bid,
    R.id.ymnc_filter_type_promo_new,
    R.id.ymnc_filter_type_promo_cls,
    R.id.ymnc_filter_type_has_campaign,
    R.id.ymnc_filter_type_auction_has_stock,
    R.id.ymnc_filter_type_ship_preorder,
    R.id.ymnc_filter_type_ship_free,
    R.id.ymnc_filter_type_yahoo_shopping -> MNCUiFilter.Type.Type

    R.id.ymnc_filter_price_range -> MNCUiFilter.Type.PriceRange

    R.id.ymnc_filter_used_cond_all_products,
    R.id.ymnc_filter_used_cond_floor_model,
    R.id.ymnc_filter_used_cond_nearly_new,
    R.id.ymnc_filter_used_cond_eighty_percent_new,
    R.id.ymnc_filter_used_cond_clearance,
    R.id.ymnc_filter_used_cond_collection -> MNCUiFilter.Type.UsedCondition

    R.id.ymnc_filter_biding_buy_now,
    R.id.ymnc_filter_biding_bid_one,
    R.id.ymnc_filter_biding_bid_rsrv -> MNCUiFilter.Type.Biding

    R.id.ymnc_filter_seller_rank_all,
    R.id.ymnc_filter_seller_rank_hot,
    R.id.ymnc_filter_seller_rank_super_hot,
    R.id.ymnc_filter_seller_rank_featured -> MNCUiFilter.Type.SellerRank

    R.id.ymnc_filter_seller_rating_1_to_100,
    R.id.ymnc_filter_seller_rating_100_to_1000,
    R.id.ymnc_filter_seller_rating_1000_to_10000,
    R.id.ymnc_filter_seller_rating_above_100,
    R.id.ymnc_filter_seller_rating_above_1000,
    R.id.ymnc_filter_seller_rating_above_10000,
    R.id.ymnc_filter_seller_rating_all -> MNCUiFilter.Type.SellerRating

    R.id.ymnc_filter_product_rating_5_stars,
    R.id.ymnc_filter_product_rating_4_stars_and_above,
    R.id.ymnc_filter_product_rating_3_stars_and_above,
    R.id.ymnc_filter_product_rating_2_stars_and_above,
    R.id.ymnc_filter_product_rating_1_stars_and_above,
    R.id.ymnc_filter_product_rating_all -> MNCUiFilter.Type.ProductRating

    R.id.ymnc_filter_location -> MNCUiFilter.Type.Location

    R.id.ymnc_filter_attribute -> MNCUiFilter.Type.Attribute

    R.id.ymnc_filter_cluster -> MNCUiFilter.Type.Cluster

    R.id.ymnc_filter_custom, R.id.ymnc_filter_custom_auction_has_coupon -> MNCUiFilter.Type.Custom

    R.id.ymnc_filter_excluded_keyword -> MNCUiFilter.Type.ExcludedKeyword

    R.id.ymnc_filter_event -> MNCUiFilter.Type.Event

    else -> MNCUiFilter.Type.None
}

/**
 * Compares the keys in order, so the same filters in a different order, or with a different number
 * of repeats, are not the same.
 */
fun List<MNCUiFilter>.isSameAs(others: List<MNCUiFilter>) =
    map { it.uniqueKey } == others.map { it.uniqueKey }

fun List<MNCUiFilter>.isNotSameAs(others: List<MNCUiFilter>) = !isSameAs(others)

/**
 * Removes only the first filter whose key matches; later duplicates stay, and an absent filter
 * leaves the list unchanged.
 */
fun MutableList<MNCUiFilter>.removeFilter(filter: MNCUiFilter) {
    val index = indexOfFirst { it.uniqueKey == filter.uniqueKey }
    if (index >= 0) {
        removeAt(index)
    }
}
