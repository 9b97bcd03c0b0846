/*
 * Maps a flash sale product into what a list row shows: prices are formatted or blanked, the
 * status string picks a button state, and the total and in-stock counts go to a progress bar.
 * FlashSaleListing.fromDataModel builds product rows and WatchMore.fromDataModel builds a row
 * holding only an id, both under one sealed type so a list can switch over them. Listing fields
 * are mutable, and switchToAvailable can later change the button state of a listing already built.
 */
package com.yahoo.mobile.client.android.mcs.uimodel

import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.mobile.client.android.mcs.model.FlashSaleProduct
import com.yahoo.mobile.client.android.mcs.ui.FlashSellProgressBarInfo
import com.yahoo.mobile.client.android.mcs.util.toPresentationPrice

sealed interface FlashSaleItemUIModel {

    @StabilityInferred(parameters = 0)
    class FlashSaleListing(
        var activityId: String = "",
        var productId: String = "",
        var imageUrl: String = "",
        var currentPrice: String = "",
        var marketPrice: String = "",
        var isYahooMediaOnly: Boolean = false,
        var actionViewState: ActionViewState? = null,
        var title: String = "",
        val progressBarInfo: FlashSellProgressBarInfo
    ) : FlashSaleItemUIModel {

        companion object {
            /**
             * Compared with the length of the raw price string, dot included: "999.99" has 6
             * characters and is shown, "1234567" has 7 and is hidden.
             */
            private const val MAX_DIGIT_TO_SHOW = 6

            private const val STATUS_OUT_OF_STOCK = "OUT_OF_STOCK"
            private const val STATUS_BEFORE_ACT = "BEFORE_ACT"
            private const val STATUS_AVAILABLE = "AVAILABLE"

            // If promotion_price is missing, not a number or non-positive:
            // Return empty string to hide current price
            private fun getCurrentPrice(promotionPrice: String) = if ((promotionPrice.toDoubleOrNull() ?: 0.0) > 0) promotionPrice.toPresentationPrice() else ""

            // Hide market price if:
            // a. price is less than or equal to current flash sale price
            // b. price has more than 6 digits
            private fun getMarketPrice(price: String, promotionPrice: String) =
                if ((price.toDoubleOrNull() ?: 0.0) > (promotionPrice.toDoubleOrNull() ?: 0.0) && price.length <= MAX_DIGIT_TO_SHOW) price.toPresentationPrice() else ""

            /**
             * Matches the status exactly and case-sensitively; null or any other string falls to
             * END, so "available" in lower case gives END.
             */
            private fun syncModelWithState(state: String?): ActionViewState = when (state) {
                STATUS_AVAILABLE -> ActionViewState.ALLOW_ADD_TO_CART
                STATUS_BEFORE_ACT -> ActionViewState.NOT_YET_START
                STATUS_OUT_OF_STOCK -> ActionViewState.OUT_OF_STOCK
                else -> ActionViewState.END
            }

            /**
             * Missing string fields become empty strings; a missing or non-numeric price or
             * promotion price counts as 0, which hides it.
             */
            fun fromDataModel(activityId: String?, product: FlashSaleProduct): FlashSaleItemUIModel =
                FlashSaleListing(
                    activityId = activityId.orEmpty(),
                    productId = product.id.orEmpty(),
                    imageUrl = product.imageUrl.orEmpty(),
                    currentPrice = getCurrentPrice(product.promotionPrice.orEmpty()),
                    marketPrice = getMarketPrice(product.price.orEmpty(), product.promotionPrice.orEmpty()),
                    isYahooMediaOnly = product.isYahooMediaOnly,
                    actionViewState = syncModelWithState(product.status),
                    title = product.title.orEmpty(),
                    progressBarInfo = FlashSellProgressBarInfo(product.totalStockCount, product.inStockCount)
                )
        }

        /**
         * Button states of a listing; END is also the fallback for any status the mapping does not
         * know.
         */
        enum class ActionViewState {
            NOT_YET_START,
            ALLOW_ADD_TO_CART,
            OUT_OF_STOCK,
            END
        }

        // OUT_OF_STOCK state cannot change. Ignore update if local state is already OUT_OF_STOCK
        fun switchToAvailable() {
            if (actionViewState != ActionViewState.OUT_OF_STOCK) {
                // Goes through the same status mapping, so the result is ALLOW_ADD_TO_CART,
                // reached from NOT_YET_START, END or a null state alike.
                actionViewState = syncModelWithState(STATUS_AVAILABLE)
            }
        }
    }

    @StabilityInferred(parameters = 1)
    class WatchMore(val id: String) : FlashSaleItemUIModel {

        companion object {
            /**
             * A null activity id gives a WatchMore with an empty id.
             */
            fun fromDataModel(activityId: String?) = WatchMore(activityId.orEmpty())
        }
    }
}
