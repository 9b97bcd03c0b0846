/*
 * Turns ids of filter option views into search criteria values, and filter types into
 * activated-view ids and localized section titles. Each lookup is a `when` over constants: a
 * matching id yields a value, and an unmatched id yields an empty map, null, -1 or an empty
 * string, depending on the method. Only processFilterVisibility has side effects. It reads the
 * filter manager from the global MonocleEnvironment app property and writes each filter's
 * isVisible flag from that manager's presenter. The object holds no state, so its methods may be
 * called in any order.
 */
package com.yahoo.mobile.client.android.monocle.filters

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.criteria.Biding
import com.yahoo.mobile.client.android.monocle.criteria.ExtraFilter
import com.yahoo.mobile.client.android.monocle.criteria.Order
import com.yahoo.mobile.client.android.monocle.criteria.Payment
import com.yahoo.mobile.client.android.monocle.criteria.SellerRank
import com.yahoo.mobile.client.android.monocle.criteria.Shipment
import com.yahoo.mobile.client.android.monocle.criteria.Sort
import com.yahoo.mobile.client.android.monocle.criteria.StringValue
import com.yahoo.mobile.client.android.monocle.criteria.UsedCondition
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

@StabilityInferred(parameters = 1)
object FilterConfigUtils {
    /**
     * SORT_BY and ORDER_BY are the map keys under which getSort stores the sort field and its
     * direction, and callers read the returned map by these same keys.
     */
    const val SORT_BY = "sort"
    const val ORDER_BY = "order"
    const val RANK_BY = "rank"

    /**
     * Builds a new map on each call, so a caller may change it freely. Every matched id puts a
     * Sort value under SORT_BY, and ORDER_BY is added only by branches that carry a direction. For
     * example, ymnc_filter_sort_price_desc gives {sort=Price, order=Desc},
     * ymnc_filter_sort_relevant gives {sort=Relevant}, and an id matched by no branch gives an
     * empty map rather than null.
     */
    @JvmStatic
    fun getSort(id: Int): HashMap<String, StringValue> {

        return HashMap<String, StringValue>().apply {
            when (id) {
                // These single-entry branches put no ORDER_BY, so a caller looking up ORDER_BY
                // finds no value for these options.
                R.id.ymnc_filter_sort_relevant -> put(SORT_BY, Sort.Relevant)
                R.id.ymnc_filter_sort_buy_count -> put(SORT_BY, Sort.BuyCount)
                R.id.ymnc_filter_sort_composite -> put(SORT_BY, Sort.Composite)
                R.id.ymnc_filter_sort_popularity -> put(SORT_BY, Sort.Popular)
                // From here most branches pair a sort field with a fixed direction, and one Sort
                // value can appear under both directions, as Price does with Asc and Desc.
                R.id.ymnc_filter_sort_popularity_sc -> {
                    put(SORT_BY, Sort.PopularSc)
                    put(ORDER_BY, Order.Desc)
                }
                R.id.ymnc_filter_sort_end_time -> {
                    put(SORT_BY, Sort.Etime)
                    put(ORDER_BY, Order.Asc)
                }
                R.id.ymnc_filter_sort_price_asc -> {
                    put(SORT_BY, Sort.Price)
                    put(ORDER_BY, Order.Asc)
                }
                R.id.ymnc_filter_sort_price_desc -> {
                    put(SORT_BY, Sort.Price)
                    put(ORDER_BY, Order.Desc)
                }
                R.id.ymnc_filter_sort_current_price_desc -> {
                    put(SORT_BY, Sort.CurrentPrice)
                    put(ORDER_BY, Order.Desc)
                }
                R.id.ymnc_filter_sort_current_price_asc -> {
                    put(SORT_BY, Sort.CurrentPrice)
                    put(ORDER_BY, Order.Asc)
                }
                R.id.ymnc_filter_sort_publish_desc -> {
                    put(SORT_BY, Sort.Ptime)
                    put(ORDER_BY, Order.Desc)
                }
                R.id.ymnc_filter_sort_publish_asc -> {
                    put(SORT_BY, Sort.Ptime)
                    put(ORDER_BY, Order.Asc)
                }
                R.id.ymnc_filter_sort_sales -> {
                    put(SORT_BY, Sort.Sales)
                    put(ORDER_BY, Order.Desc)
                }
                R.id.ymnc_filter_sort_sales_volume -> {
                    put(SORT_BY, Sort.SalesVolume)
                    put(ORDER_BY, Order.Desc)
                }
                R.id.ymnc_filter_sort_total_sales -> {
                    put(SORT_BY, Sort.TotalSales)
                    put(ORDER_BY, Order.Desc)
                }
                R.id.ymnc_filter_sort_global_rating -> {
                    put(SORT_BY, Sort.GlobalRating)
                    put(ORDER_BY, Order.Desc)
                }
                R.id.ymnc_filter_sort_product_rating -> {
                    put(SORT_BY, Sort.ProductRating)
                    put(ORDER_BY, Order.Desc)
                }
                R.id.ymnc_filter_sort_product_rating_count -> {
                    put(SORT_BY, Sort.ProductRatingCount)
                    put(ORDER_BY, Order.Desc)
                }
                // Like the first four branches, ProductRanking is stored without a direction.
                R.id.ymnc_filter_sort_product_ranking -> put(SORT_BY, Sort.ProductRanking)

                R.id.ymnc_filter_sort_bid_count_desc -> {
                    put(SORT_BY, Sort.BidCount)
                    put(ORDER_BY, Order.Desc)
                }
                R.id.ymnc_filter_sort_distance_asc -> {
                    put(SORT_BY, Sort.Distance)
                    put(ORDER_BY, Order.Asc)
                }

                //merchant sort
                R.id.ymnc_filter_sort_merchant_product_count_desc -> {
                    put(SORT_BY, Sort.NewProductCount)
                    put(ORDER_BY, Order.Desc)
                }
                // Both ids share this branch and produce the same pair, {sort=NewRatingCount,
                // order=Desc}, so the returned map alone cannot tell them apart.
                R.id.ymnc_filter_sort_merchant_rating_desc,
                R.id.ymnc_filter_sort_merchant_rating_count_desc -> {
                    put(SORT_BY, Sort.NewRatingCount)
                    put(ORDER_BY, Order.Desc)
                }
                R.id.ymnc_filter_sort_merchant_like_count_desc -> {
                    put(SORT_BY, Sort.LikeCount)
                    put(ORDER_BY, Order.Desc)
                }
                R.id.ymnc_filter_sort_merchant_item_count_desc -> {
                    put(SORT_BY, Sort.ProductCount)
                    put(ORDER_BY, Order.Desc)
                }
                R.id.ymnc_filter_sort_merchant_rating_average_desc -> {
                    put(SORT_BY, Sort.ProductSatisfaction)
                    put(ORDER_BY, Order.Desc)
                }
            }
        }
    }

    fun getUsedConditionFilter(id: Int): UsedCondition? {
        return when (id) {
            R.id.ymnc_filter_used_cond_floor_model -> UsedCondition.FloorModel
            R.id.ymnc_filter_used_cond_nearly_new -> UsedCondition.NearlyNew
            R.id.ymnc_filter_used_cond_eighty_percent_new -> UsedCondition.EightyPercentNew
            R.id.ymnc_filter_used_cond_clearance -> UsedCondition.Clearance
            R.id.ymnc_filter_used_cond_collection -> UsedCondition.Collection
            else -> null
        }
    }

    /**
     * Maps one of the eleven payment option ids to its Payment value and returns null for any
     * other id, including ids from other filter groups.
     */
    @JvmStatic
    fun getPayment(id: Int): Payment? {
        return when (id) {
            R.id.ymnc_filter_payment_card -> Payment.Card
            R.id.ymnc_filter_payment_installment -> Payment.Installment
            R.id.ymnc_filter_payment_store -> Payment.Store
            R.id.ymnc_filter_payment_zero_interest -> Payment.ZeroInterest

            R.id.ymnc_filter_payment_family_mart -> Payment.FamilyMart
            R.id.ymnc_filter_payment_711_mart    -> Payment.SevenEleven
            R.id.ymnc_filter_payment_post_office -> Payment.PostOffice
            R.id.ymnc_filter_payment_cash -> Payment.Cash
            R.id.ymnc_filter_payment_pockii_711 -> Payment.Pockii711
            R.id.ymnc_filter_payment_account -> Payment.Account
            R.id.ymnc_filter_payment_hilife -> Payment.HiLife
            else -> null
        }
    }

    /**
     * Works like getPayment: one of twelve shipment ids gives its Shipment value, and anything
     * else gives null. The 711 shipment id is a separate resource from the 711 payment id.
     */
    @JvmStatic
    fun getShipment(id: Int): Shipment? {
        return when (id) {
            R.id.ymnc_filter_shipment_cvs -> Shipment.Cvs
            R.id.ymnc_filter_shipment_711 -> Shipment.SevenEleven
            R.id.ymnc_filter_shipment_711_freeze -> Shipment.SevenElevenFreeze
            R.id.ymnc_filter_shipment_family -> Shipment.Family
            R.id.ymnc_filter_shipment_hilife -> Shipment.HiLife
            R.id.ymnc_filter_shipment_hilife_cash_on_delivery  -> Shipment.HiLifeCashOnDelivery
            R.id.ymnc_filter_shipment_face -> Shipment.Face
            R.id.ymnc_filter_shipment_intl -> Shipment.International
            R.id.ymnc_filter_shipment_fast -> Shipment.Fast
            R.id.ymnc_filter_shipment_home -> Shipment.Home
            R.id.ymnc_filter_shipment_metro -> Shipment.Metro
            R.id.ymnc_filter_shipment_eticket -> Shipment.ETicket
            else -> null
        }
    }

    /**
     * Only three rank ids are recognized, and any other id yields null.
     */
    @JvmStatic
    fun getSellerRankFilter(id: Int): SellerRank? {
        return when (id) {
            R.id.ymnc_filter_seller_rank_super_hot -> SellerRank.SuperHot
            R.id.ymnc_filter_seller_rank_hot -> SellerRank.Hot
            R.id.ymnc_filter_seller_rank_featured -> SellerRank.Featured
            else -> null
        }
    }


    /**
     * Three ids map to Biding values, and any other id gives null.
     */
    @JvmStatic
    fun getBidingFilter(id: Int): Biding? {
        return when (id) {
            R.id.ymnc_filter_biding_buy_now -> Biding.BuyNow
            R.id.ymnc_filter_biding_bid_one -> Biding.BidOne
            R.id.ymnc_filter_biding_bid_rsrv -> Biding.BidRsrv
            else -> null
        }
    }

    /**
     * Covers 24 ids, most named ymnc_filter_type_*, plus one ymnc_filter_custom_* id that maps to
     * AuctionHasCoupon. An id found in none of them gives null.
     */
    @JvmStatic
    fun getExtraFilter(id: Int): ExtraFilter? {
        return when (id) {
            R.id.ymnc_filter_type_bargainable -> ExtraFilter.HasBargain
            R.id.ymnc_filter_type_biddable -> ExtraFilter.Biddable
            R.id.ymnc_filter_type_non_bidding -> ExtraFilter.NonBidding
            R.id.ymnc_filter_type_cond_new -> ExtraFilter.CondNew
            R.id.ymnc_filter_type_cond_used -> ExtraFilter.CondUsed
            R.id.ymnc_filter_type_ext_image -> ExtraFilter.ExtImage
            R.id.ymnc_filter_type_has_image -> ExtraFilter.HasImage
            R.id.ymnc_filter_type_ext_video -> ExtraFilter.ExtVideo
            R.id.ymnc_filter_type_in_stock -> ExtraFilter.InStock
            R.id.ymnc_filter_type_auction_has_stock -> ExtraFilter.AuctionHasStock
            R.id.ymnc_filter_custom_auction_has_coupon -> ExtraFilter.AuctionHasCoupon
            R.id.ymnc_filter_type_superior -> ExtraFilter.ExtSuperior
            R.id.ymnc_filter_type_ease -> ExtraFilter.ExtEaseSeller
            R.id.ymnc_filter_type_store -> ExtraFilter.ExtStore
            R.id.ymnc_filter_type_promo_group -> ExtraFilter.PromoGroup
            R.id.ymnc_filter_type_promo_bid -> ExtraFilter.PromoBid
            R.id.ymnc_filter_type_promo_new -> ExtraFilter.PromoNew
            R.id.ymnc_filter_type_promo_cls -> ExtraFilter.PromoCloseSoon
            R.id.ymnc_filter_type_has_campaign -> ExtraFilter.CampaignRedeemable
            R.id.ymnc_filter_type_has_act -> ExtraFilter.HasAct
            R.id.ymnc_filter_type_has_gift -> ExtraFilter.HasGift
            R.id.ymnc_filter_type_ship_preorder -> ExtraFilter.ShipPreOrder
            R.id.ymnc_filter_type_ship_free -> ExtraFilter.ShipFree
            R.id.ymnc_filter_type_yahoo_shopping -> ExtraFilter.YahooShopping
            else -> null
        }
    }

    /**
     * Gives the activated-view id for a filter type. A type without a branch falls to else and
     * returns -1, the value Android uses as View.NO_ID. SellerRank is one such type: getTitle
     * handles it, but this method does not.
     */
    @JvmStatic
    fun getActivatedIdByType(type : MNCUiFilter.Type): Int {
        return when (type) {
            MNCUiFilter.Type.Sort -> R.id.ymnc_filter_activated_sort
            MNCUiFilter.Type.Source -> R.id.ymnc_filter_activated_source
            MNCUiFilter.Type.Type -> R.id.ymnc_filter_activated_type
            MNCUiFilter.Type.Payment -> R.id.ymnc_filter_activated_payment
            MNCUiFilter.Type.Shipment -> R.id.ymnc_filter_activated_shipment
            MNCUiFilter.Type.PriceRange -> R.id.ymnc_filter_activated_price_range
            MNCUiFilter.Type.Biding -> R.id.ymnc_filter_activated_biding
            MNCUiFilter.Type.SellerRating -> R.id.ymnc_filter_activated_seller_rating
            MNCUiFilter.Type.ProductRating -> R.id.ymnc_filter_activated_product_rating
            MNCUiFilter.Type.Location -> R.id.ymnc_filter_activated_location
            MNCUiFilter.Type.Custom -> R.id.ymnc_filter_activated_custom
            MNCUiFilter.Type.ExcludedKeyword -> R.id.ymnc_filter_activated_excluded_keyword
            MNCUiFilter.Type.Provider -> R.id.ymnc_filter_activated_provider
            MNCUiFilter.Type.Event -> R.id.ymnc_filter_activated_event
            MNCUiFilter.Type.UsedCondition -> R.id.ymnc_filter_activated_used_condition
            else -> -1
        }
    }

    const val POSITION_CUSTOM_FILTER = 2

    /**
     * Resolves each title from a string resource at call time through the resource-resolver
     * string() extension, and the return type is inferred as String. A type without a branch gets
     * an empty string.
     */
    @JvmStatic
    fun getTitle(type: MNCUiFilter.Type) = when (type) {
        MNCUiFilter.Type.Sort -> R.string.ymnc_filter_sort.string()
        MNCUiFilter.Type.Source -> R.string.ymnc_filter_source.string()
        MNCUiFilter.Type.Type -> R.string.ymnc_filter_type.string()
        MNCUiFilter.Type.Payment -> R.string.ymnc_filter_payment.string()
        MNCUiFilter.Type.Shipment -> R.string.ymnc_filter_shipment.string()
        MNCUiFilter.Type.PriceRange -> R.string.ymnc_filter_price_range.string()
        MNCUiFilter.Type.Biding -> R.string.ymnc_filter_biding.string()
        MNCUiFilter.Type.SellerRating -> R.string.ymnc_filter_seller_rating.string()
        MNCUiFilter.Type.ProductRating -> R.string.ymnc_filter_product_rating.string()
        MNCUiFilter.Type.Location -> R.string.ymnc_filter_location.string()
        MNCUiFilter.Type.Custom -> R.string.ymnc_custom_filter_title.string()
        MNCUiFilter.Type.ExcludedKeyword -> R.string.ymnc_filter_excluded_keyword.string()
        MNCUiFilter.Type.Provider -> R.string.ymnc_filter_provider.string()
        MNCUiFilter.Type.Event -> R.string.ymnc_filter_event.string()
        MNCUiFilter.Type.UsedCondition -> R.string.ymnc_filter_used_condition.string()
        MNCUiFilter.Type.SellerRank -> R.string.ymnc_filter_rank.string()
        else -> ""
    }

    /**
     * Sets isVisible on each filter in place and returns nothing, so the caller keeps using the
     * same list objects. Each result depends only on conditionData and that one filter, as judged
     * by shouldShowOption of the presenter held by the environment's FilterManager.
     */
    @JvmStatic
    fun processFilterVisibility(
        conditionData: MNCSearchConditionData,
        uiFilters: List<MNCUiFilter>
    ) {
        // Returning early on an empty list skips the environment lookup, so no filter manager is
        // needed in that case.
        if (uiFilters.isEmpty()) {
            return
        }

        // Reads the global app property on every call, so it has to be in place before any
        // non-empty list is passed in.
        val filterManager = MonocleEnvironment.appProperty.filterManager
        val dialogPresenter = filterManager.dialogPresenter

        for (filter in uiFilters) {
            filter.isVisible = dialogPresenter.shouldShowOption(conditionData, filter)
        }
    }
}
