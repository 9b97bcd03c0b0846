/*
 * Turns a product's total and in-stock counts into a sold fraction, used both for a progress value
 * and for a matching status string. Both functions test the same cases in the same order.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.utility

import android.content.Context
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyActivities

object RushProgressUtil {
    private const val MIN_PROGRESS_PERCENTAGE = 0.05f
    private const val MAX_PROGRESS_PERCENTAGE = 1f
    /**
     * Just under 1F, because RushProgressBar draws its full-background style only when progress
     * equals exactly 1F.
     */
    private const val FULL_PROGRESS_PERCENTAGE = 0.9999f

    fun getProgressPercentage(product: RushBuyActivities.Activity.Product): Float = when {
        product.totalStockCount == 0 || product.totalStockCount == product.inStockCount -> FULL_PROGRESS_PERCENTAGE
        product.totalStockCount < product.inStockCount -> FULL_PROGRESS_PERCENTAGE
        else -> ((product.totalStockCount - product.inStockCount).toFloat() / product.totalStockCount).coerceIn(MIN_PROGRESS_PERCENTAGE, MAX_PROGRESS_PERCENTAGE)
    }

    fun getProgressString(context: Context, product: RushBuyActivities.Activity.Product): String = when {
        product.totalStockCount == 0 || product.totalStockCount == product.inStockCount -> {
            context.getString(R.string.disneyland_rush_buy_product_hot_sale)
        }

        product.totalStockCount < product.inStockCount -> {
            context.getString(R.string.disneyland_rush_buy_product_hot_sale)
        }

        else -> when {
            (product.totalStockCount - product.inStockCount).toFloat() / product.totalStockCount >= MAX_PROGRESS_PERCENTAGE -> {
                context.getString(R.string.disneyland_rush_buy_product_sold_out)
            }

            else -> {
                context.getString(R.string.disneyland_rush_buy_product_close_out_of_stock)
            }
        }
    }
}
