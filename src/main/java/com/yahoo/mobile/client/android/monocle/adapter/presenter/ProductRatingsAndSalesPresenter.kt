/*
 * Binds a ratings-and-sales spec onto a ProductRatingsAndSalesView. The rating icon, value and
 * count appear together only when both rating and count are present. The sales text appears when
 * formatting yields non-blank text, and the divider appears only when both groups show. The view
 * itself is always made visible, even when every child is hidden.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.annotation.SuppressLint
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.ProductRatingsAndSalesView

@StabilityInferred(parameters = 1)
class ProductRatingsAndSalesPresenter(
    private val spec: ProductRatingsAndSalesPresentSpec
) {
    @SuppressLint("SetTextI18n")
    fun bindTo(view: ProductRatingsAndSalesView) {
        val (salesCount, minSalesCountToShow, rating, ratingCount) = spec
        // Rating and count share one flag, so a rating without a count hides all three rating
        // views.
        val ratingAndCountVisible = rating != null && ratingCount != null
        view.ratingIcon.visibility = if (ratingAndCountVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        view.rating.apply {
            visibility = if (ratingAndCountVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            text = rating?.toString()
        }
        view.ratingCount.apply {
            visibility = if (ratingAndCountVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            text = string(R.string.ymnc_item_rating_count, ratingCount.toString())
        }
        // getSalesCountString is given minSalesCountToShow; a null or blank result hides the sales
        // view.
        val salesCountString = salesCount?.let {
            StringUtils.getSalesCountString(it, minSalesCountToShow)
        }
        view.salesCount.apply {
            visibility = if (salesCountString?.isBlank() == false) {
                View.VISIBLE
            } else {
                View.GONE
            }
            text = salesCountString?.let {
                string(R.string.ymnc_item_sale_amount, it)
            }
        }
        view.divider.apply {
            // Reads the visibilities set above, so this must run after the rating and sales
            // blocks.
            visibility = if (view.rating.visibility == View.VISIBLE && view.salesCount.visibility == View.VISIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        view.visibility = View.VISIBLE
    }
}
