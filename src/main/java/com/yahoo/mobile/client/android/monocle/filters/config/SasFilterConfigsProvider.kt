/*
 * Supplies the filter layout that FilterConfigs uses for MNCAppProperty.Sas: no location entries
 * and six filter sections built through the filterSections builder. Each section pairs an
 * MNCUiFilter.Type with a FilterFormType and lists its options as pairs of a string resource and
 * an id resource. Both properties use custom getters, so every read, such as each
 * FilterConfigs.createSectionConfigs(MNCAppProperty.Sas) call, runs the builder again and returns
 * a newly built map or list rather than a cached one.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionConfig
import com.yahoo.mobile.client.android.monocle.filters.filterSections
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import java.util.LinkedHashMap

/**
 * Registered in FilterConfigs.providers under MNCAppProperty.Sas; as an object with only computed
 * properties, it keeps no state between reads.
 */
internal object SasFilterConfigsProvider : FilterConfigs.Provider {

    /**
     * Builds a new empty LinkedHashMap on every read, so FilterConfigs.createLocationConfigs gives
     * Sas an empty map, the same result it returns for a property with no provider.
     */
    override val locationConfigs: LinkedHashMap<String, List<String>>
        get() = linkedMapOf(

        )

    /**
     * Declares Sort, PriceRange, Shipment, Payment, Type and ProductRating sections; the builder
     * lambda runs again on each read.
     */
    override val sectionConfigs: List<FilterSectionConfig>
        get() = filterSections {
            // Single-choice sort with six options; price ascending is declared before price
            // descending, the reverse of the Yahoo provider's order for the same ids.
            section(
                MNCUiFilter.Type.Sort,
                FilterFormType.SingleChoice
            ){
               option(R.string.ymnc_sort_relevant, R.id.ymnc_filter_sort_relevant)
               option(R.string.ymnc_sort_publish_desc, R.id.ymnc_filter_sort_publish_desc)
               option(R.string.ymnc_sort_price_asc, R.id.ymnc_filter_sort_price_asc)
               option(R.string.ymnc_sort_price_desc, R.id.ymnc_filter_sort_price_desc)
               option(R.string.ymnc_sort_sales, R.id.ymnc_filter_sort_sales)
               option(R.string.ymnc_sort_total_sales, R.id.ymnc_filter_sort_total_sales)
            }
            // The PriceRange form type gets a single option entry, whose id
            // ymnc_filter_price_range is also used by the Yahoo provider.
            section(
                MNCUiFilter.Type.PriceRange,
                FilterFormType.PriceRange
            ){
                option(R.string.ymnc_price_range, R.id.ymnc_filter_price_range)
            }
            // First of three MultipleChoice sections in a row (Shipment, Payment, Type), declaring
            // five, four and five options.
            section(
                MNCUiFilter.Type.Shipment,
                FilterFormType.MultipleChoice
            ){
                option(R.string.ymnc_shipment_711_mart, R.id.ymnc_filter_shipment_711)
                option(R.string.ymnc_shipment_711_mart_freeze, R.id.ymnc_filter_shipment_711_freeze)
                option(R.string.ymnc_shipment_fast, R.id.ymnc_filter_shipment_fast)
                option(R.string.ymnc_shipment_family_mart, R.id.ymnc_filter_shipment_family)
                option(R.string.ymnc_shipment_eticket, R.id.ymnc_filter_shipment_eticket)
            }
            section(
                MNCUiFilter.Type.Payment,
                FilterFormType.MultipleChoice
            ){
                option(R.string.ymnc_payment_card, R.id.ymnc_filter_payment_card)
                option(R.string.ymnc_payment_zero_interest, R.id.ymnc_filter_payment_zero_interest)
                option(R.string.ymnc_payment_installment, R.id.ymnc_filter_payment_installment)
                option(R.string.ymnc_payment_store, R.id.ymnc_filter_payment_store)
            }
            section(
                MNCUiFilter.Type.Type,
                FilterFormType.MultipleChoice
            ){
                option(R.string.ymnc_type_has_stock, R.id.ymnc_filter_type_in_stock)
                option(R.string.ymnc_type_ship_free, R.id.ymnc_filter_type_ship_free)
                option(R.string.ymnc_type_yahoo_shopping, R.id.ymnc_filter_type_yahoo_shopping)
                option(R.string.ymnc_type_ship_preorder, R.id.ymnc_filter_type_ship_preorder)
                option(R.string.ymnc_type_ext_video, R.id.ymnc_filter_type_ext_video)
            }
            // Single-choice rating section with six options: an all entry, then one per star
            // threshold from five down to one.
            section(
                MNCUiFilter.Type.ProductRating,
                FilterFormType.SingleChoice
            ){
                option(R.string.ymnc_product_rating_all, R.id.ymnc_filter_product_rating_all)
                option(
                    R.string.ymnc_product_rating_5_stars,
                    R.id.ymnc_filter_product_rating_5_stars
                )
                option(
                    R.string.ymnc_product_rating_4_stars_and_above,
                    R.id.ymnc_filter_product_rating_4_stars_and_above
                )
                option(
                    R.string.ymnc_product_rating_3_stars_and_above,
                    R.id.ymnc_filter_product_rating_3_stars_and_above
                )
                option(
                    R.string.ymnc_product_rating_2_stars_and_above,
                    R.id.ymnc_filter_product_rating_2_stars_and_above
                )
                option(
                    R.string.ymnc_product_rating_1_stars_and_above,
                    R.id.ymnc_filter_product_rating_1_stars_and_above
                )
            }
        }
}
