/*
 * Hands a PromotionDdPresentSpec to MNCPromotionDdViewHolder, leaving the binding to the holder's
 * bindTo.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCPromotionDdViewHolder

internal class PromotionDdPresenter(
    private val spec: PromotionDdPresentSpec
) {

    fun bindTo(holder: MNCPromotionDdViewHolder) {
        holder.bindTo(spec)
    }

}
