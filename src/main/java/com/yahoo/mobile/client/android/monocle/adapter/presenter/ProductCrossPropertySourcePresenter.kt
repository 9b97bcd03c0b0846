/*
 * Applies the cross-property spec to an item holder: its view id goes into the center-right
 * placeholder, and its flag and text go onto the source label.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

class ProductCrossPropertySourcePresenter(
        private val spec: ProductCrossPropertySourcePresentSpec
) {

    fun bindTo(holder: MNCItemViewHolder) {
        holder.centerRightInfo.setContentId(spec.centerRightInfo)

        // Skipped when the holder has no source label; the placeholder is still set above.
        holder.crossPropertySource?.run {
            visibility = if (spec.showSource) View.VISIBLE else View.GONE
            text = spec.text
        }
    }

}
