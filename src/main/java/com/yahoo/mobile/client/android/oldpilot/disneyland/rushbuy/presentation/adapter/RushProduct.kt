package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyProductStatus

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
    /**
     * Every status except BeforeAct counts as started, including OutOfStock and AfterAct.
     */
    private val isStarted: Boolean
        get() = status != RushBuyProductStatus.BeforeAct

    /**
     * Before the sale starts, prePromotePrice is shown. After that it is promotePrice, even when
     * sold out.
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
     * Lazy is enough because status is a val. The when must cover every status.
     */
    val actionTextResId: Int by lazy {
        when (status) {
            RushBuyProductStatus.Available -> R.string.disneyland_rush_buy_product_sale
            RushBuyProductStatus.OutOfStock,
            RushBuyProductStatus.AfterAct -> R.string.disneyland_rush_buy_product_out_of_stock
            RushBuyProductStatus.BeforeAct -> R.string.disneyland_rush_buy_product_pre_sale
        }
    }
    /**
     * Only Available enables the action. Sold-out, ended and upcoming products stay disabled.
     */
    val actionEnabled: Boolean by lazy {
        status == RushBuyProductStatus.Available
    }
}
