package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.adapter.holder.GiftWithPurchaseDdViewHolder

/**
 * The holder renders the spec; this class only passes it on at each bind.
 */
class GiftWithPurchaseDdPresenter(private val spec: GiftWithPurchaseDdPresentSpec) {
    fun bindTo(holder: GiftWithPurchaseDdViewHolder) {
        holder.bindTo(spec)
    }
}
