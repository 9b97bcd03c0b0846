/*
 * Inflates item layouts and wraps them in the matching price-comparison view holders, using one
 * LayoutInflater built from the context given at construction. The chart holder has a single
 * layout. The product and Yahoo coupon holders choose a list or grid layout from MNCDisplayMode,
 * and the coupon grid has a smaller variant for hot products. Every view is inflated against the
 * parent passed in but not attached to it, which leaves attachment to the RecyclerView.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCChartDdViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCPartnerItemViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCYahooCouponDdViewHolder

class ViewHolderFactory(
        context: Context
) {
    private val layoutInflater = LayoutInflater.from(context)

    fun createChartDdViewHolder(parent: ViewGroup): MNCChartDdViewHolder {
        val view = layoutInflater.inflate(
            R.layout.ymnc_item_price_compare_chart,
            parent,
            false
        )

        return MNCChartDdViewHolder(view)
    }

    fun createProductViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode): MNCPartnerItemViewHolder {
        // This when is an expression with no else branch, so a new MNCDisplayMode value will not
        // compile until it is given a layout here.
        val view = when (displayMode) {
            MNCDisplayMode.List -> layoutInflater.inflate(R.layout.ymnc_item_price_compare_product_list, parent, false)
            MNCDisplayMode.Grid -> layoutInflater.inflate(R.layout.ymnc_item_price_compare_product_grid, parent, false)
        }
        return MNCPartnerItemViewHolder(view)
    }

    fun createYahooCouponDdViewHolder(parent: ViewGroup, displayMode: MNCDisplayMode, isHotProduct: Boolean = false): MNCYahooCouponDdViewHolder {
        val view = when (displayMode) {
            MNCDisplayMode.List -> layoutInflater.inflate(R.layout.ymnc_item_price_compare_dd_yahoo_coupon_list, parent, false)
            MNCDisplayMode.Grid -> {
                // isHotProduct only matters in grid mode; list mode ignores it and always uses the
                // list layout.
                if (isHotProduct) {
                    layoutInflater.inflate(R.layout.ymnc_item_price_compare_dd_yahoo_coupon_grid_small, parent, false)
                } else {
                    layoutInflater.inflate(R.layout.ymnc_item_price_compare_dd_yahoo_coupon_grid, parent, false)
                }
            }
        }
        // Unlike the product holder, the coupon holder also receives displayMode along with its
        // view.
        return MNCYahooCouponDdViewHolder(
            view,
            displayMode
        )
    }

}
