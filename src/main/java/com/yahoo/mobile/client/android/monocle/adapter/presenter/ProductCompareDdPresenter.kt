/*
 * Passes a prebuilt compare spec to the view holder, which does all the binding itself.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.adapter.holder.ProductCompareDdViewHolder

class ProductCompareDdPresenter(
        private val spec: ProductCompareDdPresentSpec
) {

    fun bindTo(holder: ProductCompareDdViewHolder) {
        holder.bindTo(spec)
    }

}
