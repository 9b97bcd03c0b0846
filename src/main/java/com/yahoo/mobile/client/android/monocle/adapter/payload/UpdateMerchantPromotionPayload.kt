/*
 * Holds a promotion title that applyTo pushes into a merchant row without a full rebind.
 */
package com.yahoo.mobile.client.android.monocle.adapter.payload

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolder

class UpdateMerchantPromotionPayload(val promotionTitle: String?) {
    fun applyTo(holder: RecyclerView.ViewHolder) {
        // Payloads delivered to any other holder type are ignored; a null title is passed on
        // unchanged.
        if (holder !is MerchantDdViewHolder) { return }
        holder.setPromotion(promotionTitle)
    }
}
