/*
 * Supplies the store search filter setup through the FilterConfigs.Provider contract: a table of
 * regions and their areas, and an ordered list of filter sections. Both properties come from the
 * filterRegions and filterSections builder blocks, which take string resource ids for labels and
 * view ids for options. The object keeps no fields, and each read of either property runs its
 * builder again.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionConfig
import com.yahoo.mobile.client.android.monocle.filters.filterRegions
import com.yahoo.mobile.client.android.monocle.filters.filterSections
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

/**
 * A stateless singleton, so it can be handed to any FilterConfigs consumer with no setup step.
 */
object StoreFilterConfigsProvider : FilterConfigs.Provider {

    /**
     * A custom getter with no backing field, so every access builds the table from scratch instead
     * of returning a stored copy.
     */
    override val locationConfigs: LinkedHashMap<String, List<String>>
        get() {
            // The builder receives resource ids, but the declared type has String keys and String
            // lists, so the builder turns ids into text; being a LinkedHashMap, the result keeps
            // the order in which the builder inserts entries.
            return filterRegions {
                // Each region block groups the areas declared inside it; here north holds seven
                // areas, mid six, south three and east two.
                region(R.string.ymnc_region_north) {
                    area(R.string.ymnc_area_taipei_city)
                    area(R.string.ymnc_area_keelung_city)
                    area(R.string.ymnc_area_new_taipei_city)
                    area(R.string.ymnc_area_yilan_country)
                    area(R.string.ymnc_area_taoyuan_city)
                    area(R.string.ymnc_area_hsinchu_city)
                    area(R.string.ymnc_area_miaoli_country)
                }
                region(R.string.ymnc_region_mid) {
                    area(R.string.ymnc_area_taichung_city)
                    area(R.string.ymnc_area_changhua_county)
                    area(R.string.ymnc_area_nantou_country)
                    area(R.string.ymnc_area_chiayi_city)
                    area(R.string.ymnc_area_chiayi_country)
                    area(R.string.ymnc_area_yunlin_country)
                }
                region(R.string.ymnc_region_south) {
                    area(R.string.ymnc_area_tainan_city)
                    area(R.string.ymnc_area_kaohsiung_city)
                    area(R.string.ymnc_area_pingtung_country)
                }
                region(R.string.ymnc_region_east) {
                    area(R.string.ymnc_area_hualien_country)
                    area(R.string.ymnc_area_taitung_country)
                }
            }
        }

    /**
     * Like locationConfigs, this getter has no backing field and rebuilds the section list on
     * every read.
     */
    override val sectionConfigs: List<FilterSectionConfig>
        get() {
            // Sections are listed in the order they are declared: sort, price range, shipment,
            // payment, type, location.
            return filterSections {
                // Sort is the only SingleChoice section, with seven options; each option pairs a
                // label string with the view id that identifies it.
                section(MNCUiFilter.Type.Sort, FilterFormType.SingleChoice) {
                    option(R.string.ymnc_sort_relevant, R.id.ymnc_filter_sort_relevant)
                    option(R.string.ymnc_sort_popularity2, R.id.ymnc_filter_sort_popularity_sc)
                    option(R.string.ymnc_sort_publish_desc, R.id.ymnc_filter_sort_publish_desc)
                    option(R.string.ymnc_sort_price_asc, R.id.ymnc_filter_sort_price_asc)
                    option(R.string.ymnc_sort_price_desc, R.id.ymnc_filter_sort_price_desc)
                    option(R.string.ymnc_sort_rating_desc, R.id.ymnc_filter_sort_product_rating)
                    option(R.string.ymnc_sort_rating_count, R.id.ymnc_filter_sort_product_rating_count)
                }
                // Price range and location each declare a single option and use their own form
                // types rather than a choice list.
                section(MNCUiFilter.Type.PriceRange, FilterFormType.PriceRange) {
                    option(R.string.ymnc_price_range, R.id.ymnc_filter_price_range)
                }
                // Shipment, payment and type all use MultipleChoice, offering four, four and three
                // options.
                section(MNCUiFilter.Type.Shipment, FilterFormType.MultipleChoice) {
                    option(R.string.ymnc_payment_711_mart, R.id.ymnc_filter_shipment_711)
                    option(R.string.ymnc_payment_family_mart, R.id.ymnc_filter_shipment_family)
                    option(R.string.ymnc_payment_hilife, R.id.ymnc_filter_shipment_hilife)
                    option(R.string.ymnc_payment_hilife_pay, R.id.ymnc_filter_shipment_hilife_cash_on_delivery)
                }
                section(MNCUiFilter.Type.Payment, FilterFormType.MultipleChoice) {
                    option(R.string.ymnc_payment_zero_interest, R.id.ymnc_filter_payment_zero_interest)
                    option(R.string.ymnc_payment_card2, R.id.ymnc_filter_payment_card)
                    option(R.string.ymnc_payment_store, R.id.ymnc_filter_payment_store)
                    option(R.string.ymnc_payment_installment2, R.id.ymnc_filter_payment_installment)
                }
                section(MNCUiFilter.Type.Type, FilterFormType.MultipleChoice) {
                    option(R.string.ymnc_type_has_stock, R.id.ymnc_filter_type_in_stock)
                    option(R.string.ymnc_type_ext_video, R.id.ymnc_filter_type_ext_video)
                    option(R.string.ymnc_type_superior, R.id.ymnc_filter_type_superior)
                }
                // The location section's form type is FilterFormType.Location, while the region
                // and area lists themselves come from locationConfigs.
                section(MNCUiFilter.Type.Location, FilterFormType.Location) {
                    option(R.string.ymnc_filter_location, R.id.ymnc_filter_location)
                }
            }
        }

}
