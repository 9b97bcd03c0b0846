/*
 * Turns a rush-buy activity product into a UI model holding ready-made strings for its title,
 * prices, discount tag and progress. asUIModel uses the promotion title when it is non-empty,
 * formats prices through RushPriceUtil and progress through RushProgressUtil, and builds the
 * discount label with getDiscountString. The resulting RushProduct then uses its status to choose
 * the price to show, whether the progress bar appears, the action text and whether the action is
 * enabled.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter

import android.content.Context
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyActivities
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyProductStatus
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.utility.RushPriceUtil
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.utility.RushProgressUtil
import kotlin.math.floor

internal data class RushProduct(
    val id: String,
    val propertyProductId: String,
    val displayTitle: String,
    val imageUrl: String,
    val itemUrl: String,
    val discountString: String,
    val promotePrice: String,
    val prePromotePrice: String,
    val price: String,
    val progressString: String,
    val progressPercentage: Float,
    val isYahooMediaOnly: Boolean,
    val status: RushBuyProductStatus
) {
    private val isStarted: Boolean
        get() = status != RushBuyProductStatus.BeforeAct

    /**
     * Before the activity starts (BeforeAct), prePromotePrice is shown, which asUIModel fills with
     * the presale format. Every other status shows promotePrice.
     */
    val displayPrice: String
        get() = if (isStarted) {
            promotePrice
        } else {
            prePromotePrice
        }

    val shouldShowProgressBar: Boolean
        get() = isStarted

    /**
     * The when covers all four statuses as an expression, so a new status fails to compile until
     * it gets a branch. lazy is fine here because status is a val.
     */
    val actionTextResId: Int by lazy {
        when (status) {
            RushBuyProductStatus.Available -> R.string.disneyland_rush_buy_product_sale
            RushBuyProductStatus.OutOfStock,
            RushBuyProductStatus.AfterAct -> R.string.disneyland_rush_buy_product_out_of_stock
            RushBuyProductStatus.BeforeAct -> R.string.disneyland_rush_buy_product_pre_sale
        }
    }
    val actionEnabled: Boolean by lazy {
        status == RushBuyProductStatus.Available
    }
}

internal fun RushBuyActivities.Activity.Product.asUIModel(context: Context): RushProduct {
    val displayTitle = promotionTitle.takeIf { it.isNotEmpty() } ?: title
    val productPromotionalPrice = RushPriceUtil.getActualPrice(promotionPrice)
    val productPrice = RushPriceUtil.getActualPrice(price)

    // A promotional price of zero or less leaves both the promote and the pre-promote price
    // strings empty.
    val displayPrice = if (productPromotionalPrice > 0)
        RushPriceUtil.getPriceString(productPromotionalPrice)
    else ""

    val actualPrice = if (productPromotionalPrice > 0)
        RushPriceUtil.getPresalePriceString(productPromotionalPrice)
    else ""

    // The list price is shown only when it is above the promotional price. For example, 500
    // against 399 shows 500, while equal prices give an empty string.
    val productPriceString = if (productPrice > productPromotionalPrice)
        RushPriceUtil.getPriceString(productPrice)
    else ""

    return RushProduct(
        id,
        propertyProductId,
        displayTitle,
        imageUrl,
        itemUrl,
        getDiscountString(
            context,
            productPromotionalPrice,
            productPrice,
            R.string.disneyland_rush_buy_product_discount_tag,
            R.string.disneyland_rush_buy_product_discount_tag_one,
            R.string.disneyland_rush_buy_product_discount_default_tag
        ),
        displayPrice,
        actualPrice,
        productPriceString,
        RushProgressUtil.getProgressString(context, this),
        RushProgressUtil.getProgressPercentage(this),
        isYahooMediaOnly,
        status
    )
}

private fun getDiscountString(
    context: Context,
    currentPrice: Int,
    price: Int,
    @StringRes discountTextResId: Int,
    @StringRes discountTextOneResId: Int,
    @StringRes defaultTextResId: Int,
) = if (currentPrice > 0 && price > 0 && currentPrice < price) {
    // The discount is measured in tenths of the price. For example, 399 of 500 gives 7.98, which
    // is floored to 7 for the tag, while 50 of 600 gives 0.83, which is under 1.0 and uses
    // discountTextOneResId without a number.
    val discount = (currentPrice * 10.0 / price)
    if (discount < 1.0)
        context.getString(discountTextOneResId)
    else
        context.getString(discountTextResId, floor(discount).toInt())
} else {
    // Used when either price is zero or less, or when the current price is not below the price.
    context.getString(defaultTextResId)
}
