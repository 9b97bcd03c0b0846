/*
 * Forwards data into the three price-comparison view holders. Each method only calls the holder's
 * bindTo with the arguments it was given and adds no logic of its own. The Yahoo coupon holder is
 * the only one that also takes MNCPartnerSearchConditionData, and it accepts a general MNCProduct
 * instead of a MNCPriceCompareProduct.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCChartDdViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCPartnerItemViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCYahooCouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

/**
 * Data model binder for the data creator to inject data into view holder
 */
class ViewHolderBinder {
    fun bindChartDd(holder: MNCChartDdViewHolder, product: MNCPriceCompareProduct) {
        holder.bindTo(product)
    }

    fun bindProduct(holder: MNCPartnerItemViewHolder, product: MNCPriceCompareProduct) {
        holder.bindTo(product)
    }

    fun bindYahooCouponViewHolder(
            holder: MNCYahooCouponDdViewHolder,
            conditionData: MNCPartnerSearchConditionData,
            product: MNCProduct
    ) {
        holder.bindTo(conditionData, product)
    }
}
