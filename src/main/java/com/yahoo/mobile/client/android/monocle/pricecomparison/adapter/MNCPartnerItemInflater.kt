/*
 * Pairs a ViewHolderFactory with a ViewHolderBinder so that callers can create and fill three
 * kinds of partner result holders through one object: chart cards, product items and coupon cards.
 * Each method only forwards its arguments to one of the two helpers and holds no state of its own.
 * A caller first creates a holder with a create method and then fills it with the matching bind
 * method. Chart and product holders bind from an MNCPriceCompareProduct, while coupon holders need
 * an MNCProduct together with the search condition.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter

import android.content.Context
import android.view.ViewGroup
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCChartDdViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCPartnerItemViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCYahooCouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

/**
 * Both helpers are built once per inflater and reused for every holder it creates or binds.
 */
class MNCPartnerItemInflater(context: Context) {

    private val viewHolderFactory = ViewHolderFactory(context)
    private val viewHolderBinder = ViewHolderBinder()

    fun bindChartDdViewHolder(
        holder: MNCChartDdViewHolder,
        product: MNCPriceCompareProduct
    ) {
        viewHolderBinder.bindChartDd(holder, product)
    }

    fun bindProductItemViewHolder(
        holder: MNCPartnerItemViewHolder,
        product: MNCPriceCompareProduct
    ) {
        viewHolderBinder.bindProduct(holder, product)
    }

    fun bindYahooCouponDdViewHolder(
        holder: MNCYahooCouponDdViewHolder,
        condition: MNCPartnerSearchConditionData,
        product: MNCProduct
    ) {
        // Unlike the chart and product binds, this one also takes the search condition and passes
        // it through to the binder.
        viewHolderBinder.bindYahooCouponViewHolder(holder, condition, product)
    }

    fun createChartDdViewHolder(parent: ViewGroup): MNCChartDdViewHolder {
        return viewHolderFactory.createChartDdViewHolder(parent)
    }

    fun createProductItemViewHolder(
        parent: ViewGroup,
        displayMode: MNCDisplayMode
    ): MNCPartnerItemViewHolder {
        return viewHolderFactory.createProductViewHolder(parent, displayMode)
    }

    fun createYahooCouponDdViewHolder(
        parent: ViewGroup,
        displayMode: MNCDisplayMode
    ): MNCYahooCouponDdViewHolder {
        // Passes only the parent and display mode to the factory, whereas HotProductAdapter also
        // passes an extra boolean to the same factory method.
        return viewHolderFactory.createYahooCouponDdViewHolder(parent, displayMode)
    }
}
