/*
 * Supplies the auction search's filter setup as two values: a map from region to areas for
 * location filtering, and an ordered list of filter sections. Each getter passes a lambda to
 * filterRegions or filterSections, and that lambda calls one of the private extension functions
 * below with the builder as its receiver. Those extensions call region/area or section/option one
 * after another, so the order of calls here is the order in which entries are added. The object
 * keeps no state of its own, and both values are rebuilt on every read.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import android.annotation.SuppressLint
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterAreasBuilder
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType
import com.yahoo.mobile.client.android.monocle.filters.FilterOptionsBuilder
import com.yahoo.mobile.client.android.monocle.filters.FilterRegionsBuilder
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionConfig
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionsBuilder
import com.yahoo.mobile.client.android.monocle.filters.filterRegions
import com.yahoo.mobile.client.android.monocle.filters.filterSections
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

/**
 * Provides the filter item to search
 */
@SuppressLint("ResourceType")
internal object AuctionFilterConfigsProvider : FilterConfigs.Provider {

    /**
     * A getter with no backing field, so each read runs buildRegions again and returns a new map;
     * being a LinkedHashMap, it keeps the insertion order of the regions.
     */
    override val locationConfigs: LinkedHashMap<String, List<String>>
        get() = filterRegions {
            buildRegions()
        }

    /**
     * Also recomputed on each read, with no caching; the sections keep the order in which
     * buildSections adds them.
     */
    override val sectionConfigs: List<FilterSectionConfig>
        get() = filterSections {
            buildSections()
        }

    /**
     * Adds six regions in a fixed order, each holding one string resource for its title. Each
     * region's block fills in its areas through the matching FilterAreasBuilder extension, so
     * moving a region call here changes where it appears in the map.
     */
    private fun FilterRegionsBuilder.buildRegions() {
        region(R.string.ymnc_region_north) {
            northAreas()
        }
        region(R.string.ymnc_region_mid) {
            centralAreas()
        }
        region(R.string.ymnc_region_south) {
            southernAreas()
        }
        region(R.string.ymnc_region_east) {
            easternAreas()
        }
        region(R.string.ymnc_region_outer) {
            islandAreas()
        }
        region(R.string.ymnc_region_oversea) {
            overseasAreas()
        }
    }

    /**
     * Seven areas, each given only as a string resource; the order of the calls is the order
     * inside this region.
     */
    private fun FilterAreasBuilder.northAreas() {
        area(R.string.ymnc_area_taipei_city)
        area(R.string.ymnc_area_new_taipei_city)
        area(R.string.ymnc_area_keelung_city)
        area(R.string.ymnc_area_taoyuan_city)
        area(R.string.ymnc_area_hsinchu_city)
        area(R.string.ymnc_area_hsinchu_country)
        area(R.string.ymnc_area_miaoli_country)
    }

    /**
     * Six areas for this region, added in this order.
     */
    private fun FilterAreasBuilder.centralAreas() {
        area(R.string.ymnc_area_taichung_city)
        area(R.string.ymnc_area_changhua_county)
        area(R.string.ymnc_area_nantou_country)
        area(R.string.ymnc_area_chiayi_city)
        area(R.string.ymnc_area_chiayi_country)
        area(R.string.ymnc_area_yunlin_country)
    }

    /**
     * Three areas; islandAreas and easternAreas also hold three each.
     */
    private fun FilterAreasBuilder.southernAreas() {
        area(R.string.ymnc_area_tainan_city)
        area(R.string.ymnc_area_kaohsiung_city)
        area(R.string.ymnc_area_pingtung_country)
    }

    private fun FilterAreasBuilder.easternAreas() {
        area(R.string.ymnc_area_yilan_country)
        area(R.string.ymnc_area_hualien_country)
        area(R.string.ymnc_area_taitung_country)
    }

    private fun FilterAreasBuilder.islandAreas() {
        area(R.string.ymnc_area_penghu_country)
        area(R.string.ymnc_area_kinmen_country)
        area(R.string.ymnc_area_matsu_country)
    }

    /**
     * Six entries, the last of which is a catch-all label for places not listed before it.
     */
    private fun FilterAreasBuilder.overseasAreas() {
        area(R.string.ymnc_area_united_states)
        area(R.string.ymnc_area_japan)
        area(R.string.ymnc_area_canada)
        area(R.string.ymnc_area_hongkong)
        area(R.string.ymnc_area_china)
        area(R.string.ymnc_area_other_regions)
    }

    /**
     * Adds ten sections, each pairing an MNCUiFilter.Type with a FilterFormType. Four use
     * SingleChoice (sort, used condition, seller rank, seller rating), four use MultipleChoice,
     * and price range and location each have a form type of their own. The sections are kept in
     * the order they are called here.
     */
    private fun FilterSectionsBuilder.buildSections() {
        section(MNCUiFilter.Type.Sort, FilterFormType.SingleChoice) {
            sortOptions()
        }
        section(MNCUiFilter.Type.PriceRange, FilterFormType.PriceRange) {
            priceRangeOptions()
        }
        section(MNCUiFilter.Type.Type, FilterFormType.MultipleChoice) {
            typeOptions()
        }
        // Built with hasPrefix = true in another version; this version's section builder has no
        // such flag (nothing reads one), so it takes the defaults like the others.
        section(MNCUiFilter.Type.UsedCondition, FilterFormType.SingleChoice) {
            usedConditionOptions()
        }
        section(MNCUiFilter.Type.Shipment, FilterFormType.MultipleChoice) {
            shipmentOptions()
        }
        section(MNCUiFilter.Type.Location, FilterFormType.Location) {
            locationOption()
        }
        section(MNCUiFilter.Type.Biding, FilterFormType.MultipleChoice) {
            bidingOptions()
        }
        section(MNCUiFilter.Type.Payment, FilterFormType.MultipleChoice) {
            paymentOptions()
        }
        section(MNCUiFilter.Type.SellerRank, FilterFormType.SingleChoice) {
            sellerRankOptions()
        }
        section(MNCUiFilter.Type.SellerRating, FilterFormType.SingleChoice) {
            sellerRatingOptions()
        }
    }

    /**
     * Eight sort options; each option pairs a label string resource with an R.id resource used as
     * its identifier. The two price options map to ids named for the current price.
     */
    private fun FilterOptionsBuilder.sortOptions() {
        option(R.string.ymnc_sort_relevant, R.id.ymnc_filter_sort_relevant)
        option(R.string.ymnc_sort_popularity, R.id.ymnc_filter_sort_popularity)
        option(R.string.ymnc_sort_publish_desc, R.id.ymnc_filter_sort_publish_desc)
        option(R.string.ymnc_sort_end_time, R.id.ymnc_filter_sort_end_time)
        option(R.string.ymnc_sort_price_desc, R.id.ymnc_filter_sort_current_price_desc)
        option(R.string.ymnc_sort_price_asc, R.id.ymnc_filter_sort_current_price_asc)
        option(R.string.ymnc_sort_bid_count_desc, R.id.ymnc_filter_sort_bid_count_desc)
        option(R.string.ymnc_sort_buy_count, R.id.ymnc_filter_sort_buy_count)
    }

    /**
     * The price range section holds a single option, since its form type is PriceRange rather than
     * a list of choices.
     */
    private fun FilterOptionsBuilder.priceRangeOptions() {
        option(R.string.ymnc_price_range, R.id.ymnc_filter_price_range)
    }

    /**
     * Five options in a MultipleChoice section. The new and used conditions and the bidding modes
     * all sit in this one multiple choice group.
     */
    private fun FilterOptionsBuilder.typeOptions() {
        option(R.string.ymnc_type_cond_new, R.id.ymnc_filter_type_cond_new)
        option(R.string.ymnc_type_cond_used, R.id.ymnc_filter_type_cond_used)
        option(R.string.ymnc_type_non_bidding, R.id.ymnc_filter_type_non_bidding)
        option(R.string.ymnc_type_biddable, R.id.ymnc_filter_type_biddable)
        option(R.string.ymnc_type_has_stock, R.id.ymnc_filter_type_auction_has_stock)
    }

    /**
     * Six options in a SingleChoice section. The first one is labelled for all products, as the
     * first entry of the seller rank and seller rating lists is.
     */
    private fun FilterOptionsBuilder.usedConditionOptions() {
        option(R.string.ymnc_used_cond_all_products, R.id.ymnc_filter_used_cond_all_products)
        option(R.string.ymnc_used_cond_floor_model, R.id.ymnc_filter_used_cond_floor_model)
        option(R.string.ymnc_used_cond_nearly_new, R.id.ymnc_filter_used_cond_nearly_new)
        option(R.string.ymnc_used_cond_eighty_percent_new, R.id.ymnc_filter_used_cond_eighty_percent_new)
        option(R.string.ymnc_used_cond_clearance, R.id.ymnc_filter_used_cond_clearance)
        option(R.string.ymnc_used_cond_collection, R.id.ymnc_filter_used_cond_collection)
    }

    /**
     * Two shipment options in a MultipleChoice section.
     */
    private fun FilterOptionsBuilder.shipmentOptions() {
        option(R.string.ymnc_shipment_face, R.id.ymnc_filter_shipment_face)
        option(R.string.ymnc_shipment_intl, R.id.ymnc_filter_shipment_intl)
    }

    /**
     * A single option; as with the price range, the Location form type has one entry instead of a
     * list.
     */
    private fun FilterOptionsBuilder.locationOption() {
        option(R.string.ymnc_filter_location, R.id.ymnc_filter_location)
    }

    /**
     * Three bidding options in a MultipleChoice section, keyed by the MNCUiFilter.Type.Biding
     * value as it is spelled.
     */
    private fun FilterOptionsBuilder.bidingOptions() {
        option(R.string.ymnc_biding_buy_now, R.id.ymnc_filter_biding_buy_now)
        option(R.string.ymnc_biding_bid_one, R.id.ymnc_filter_biding_bid_one)
        option(R.string.ymnc_biding_bid_rsrv, R.id.ymnc_filter_biding_bid_rsrv)
    }

    /**
     * Seven payment options. Several label names differ from their id names (for example
     * card_pay_in_full uses the id payment_card), so match options by the R.id value and not by
     * the label.
     */
    private fun FilterOptionsBuilder.paymentOptions() {
        option(R.string.ymnc_payment_cash, R.id.ymnc_filter_payment_cash)
        option(R.string.ymnc_payment_card_pay_in_full, R.id.ymnc_filter_payment_card)
        option(R.string.ymnc_payment_installment_interest_free, R.id.ymnc_filter_payment_installment)
        option(R.string.ymnc_payment_family_mart, R.id.ymnc_filter_payment_family_mart)
        option(R.string.ymnc_payment_hilife_pay, R.id.ymnc_filter_payment_hilife)
        option(R.string.ymnc_payment_711_mart, R.id.ymnc_filter_payment_711_mart)
        option(R.string.ymnc_payment_post_office, R.id.ymnc_filter_payment_post_office)
    }

    /**
     * Four seller rank options in a SingleChoice section, beginning with the all option.
     */
    private fun FilterOptionsBuilder.sellerRankOptions() {
        option(R.string.ymnc_seller_rank_all, R.id.ymnc_filter_seller_rank_all)
        option(R.string.ymnc_seller_rank_super_hot, R.id.ymnc_filter_seller_rank_super_hot)
        option(R.string.ymnc_seller_rank_hot, R.id.ymnc_filter_seller_rank_hot)
        option(R.string.ymnc_seller_rank_featured, R.id.ymnc_filter_seller_rank_featured)
    }

    /**
     * Five seller rating options in a SingleChoice section. The thresholds named in the resources
     * (1 to 100, then above 100, above 1000 and above 10000) rise in order after the all option.
     */
    private fun FilterOptionsBuilder.sellerRatingOptions() {
        option(R.string.ymnc_seller_rating_all, R.id.ymnc_filter_seller_rating_all)
        option(R.string.ymnc_seller_rating_1_to_100, R.id.ymnc_filter_seller_rating_1_to_100)
        option(R.string.ymnc_seller_rating_above_100, R.id.ymnc_filter_seller_rating_above_100)
        option(R.string.ymnc_seller_rating_above_1000, R.id.ymnc_filter_seller_rating_above_1000)
        option(R.string.ymnc_seller_rating_above_10000, R.id.ymnc_filter_seller_rating_above_10000)
    }
}
