/*
 * Converts a DailyDealProduct data model into a parcelable Listing UI model through the
 * companion's fromDataModel. When product fields are null or empty, it fills the texts from string
 * resources instead. Because the interface is sealed, a when over Listing and the data-less
 * WatchMore object can be exhaustive.
 */
package com.yahoo.mobile.client.android.mcs.uimodel

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.model.DailyDeal
import com.yahoo.mobile.client.android.mcs.model.DailyDealProduct
import com.yahoo.mobile.client.android.mcs.model.DealPromotionType
import com.yahoo.mobile.client.android.mcs.util.appendCoServerName
import kotlinx.parcelize.Parcelize

/**
 * UI Model class for [DailyDealProduct].
 */
sealed interface DailyDealsItemUiModel {

    /**
     * Contains data for [DailyDeal]
     *
     * @param discountDisplayText text to be displayed for discount deal item
     * @param dealsType to indicate deal item is daily deal or daily ads
     * @param isNSM to indicate the deal item is from NSM or not
     * @param url web url
     */
    @Parcelize
    data class Listing(
        var productId: String? = null,
        var imageUrl: String? = null,
        var promotionText: String? = null,
        var promotionType: DealPromotionType? = null,
        var title: String? = null,
        var discountDisplayText: String? = null,
        var quantitySoldText: String? = null,
        var isFastDelivery: Boolean = false,
        var hasCampaign: Boolean = false,
        var dealsType: DailyDeal.ItemType? = null,
        var isNSM: Boolean = false,
        var url: String? = null
    ) : Parcelable, DailyDealsItemUiModel

    /**
     * Holds no data, and fromDataModel never returns it.
     */
    object WatchMore : DailyDealsItemUiModel

    companion object {
        /**
         * Convert [DailyDealProduct] to [Listing] UI model
         */
        fun fromDataModel(dailyDealProduct: DailyDealProduct): DailyDealsItemUiModel {
            // A null or empty promotion text falls back to the default daily deals promotion
            // string, so "" yields the resource text.
            val formattedPromotionText = dailyDealProduct.promotionText?.takeIf {
                it.isNotEmpty()
            } ?: string(R.string.mcs_reward_daily_deals_promotion)

            // Every call builds a Listing even though the declared return type is the interface. A
            // null url stays null through the safe call; otherwise the fixed tag is passed to
            // appendCoServerName.
            return Listing(
                productId = dailyDealProduct.productId,
                imageUrl = dailyDealProduct.getImageUrl(),
                promotionText = formattedPromotionText,
                promotionType = dailyDealProduct.promotionType,
                title = dailyDealProduct.title,
                discountDisplayText = if (dailyDealProduct.promotionType == DealPromotionType.Normal) {
                    // Only Normal promotions show the formatted price. Other promotion types try
                    // the discount price text, then the subtitle, then the default string, and
                    // each is taken only when it is non-null and non-empty.
                    dailyDealProduct.getFormattedPrice()
                } else if (!dailyDealProduct.discountPriceText.isNullOrEmpty()) {
                    dailyDealProduct.discountPriceText
                } else if (!dailyDealProduct.subtitle.isNullOrEmpty()) {
                    dailyDealProduct.subtitle
                } else {
                    string(R.string.mcs_reward_daily_deals_promotion)
                },
                quantitySoldText = if (dailyDealProduct.quantitySold > 0) {
                    // A positive count is formatted into the quantity-sold string, so 12 produces
                    // that resource with 12 in it. A count of zero or below leaves the text null.
                    string(R.string.mcs_reward_daily_deals_quantity_sold, dailyDealProduct.quantitySold)
                } else {
                    null
                },
                isFastDelivery = dailyDealProduct.isFastDelivery,
                hasCampaign = dailyDealProduct.hasCampaign,
                dealsType = dailyDealProduct.itemType,
                isNSM = dailyDealProduct.isNSM,
                url = dailyDealProduct.url?.appendCoServerName("superRewards_deals_android")
            )
        }
    }
}
