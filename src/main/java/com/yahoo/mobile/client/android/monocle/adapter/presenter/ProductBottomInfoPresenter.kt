/*
 * Applies a bottom-info spec to an item's views. It chooses which view id each of the three bottom
 * placeholders displays, and shows or hides each optional view. The holder overload only forwards
 * the holder's views to the explicit overload, which callers may also use directly with some
 * optional views left out.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import androidx.constraintlayout.widget.Placeholder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

class ProductBottomInfoPresenter(
        private val spec: ProductBottomInfoPresentSpec
) {

    fun bindTo(holder: MNCItemViewHolder) {
        bindTo(
                bottomRightInfo = holder.bottomRightInfo,
                bottomLeftInfo = holder.bottomLeftInfo,
                bottomCenterInfo = holder.bottomCenterInfo,
                likeCount = holder.likeCount,
                ratingStars = holder.ratingStars,
                ratingCount = holder.ratingCount,
                infoText = holder.infoTxt,
                productSource = holder.productSource
        )
    }

    fun bindTo(
            bottomRightInfo: Placeholder,
            bottomLeftInfo: Placeholder,
            bottomCenterInfo: Placeholder,
            likeCount: View? = null,
            ratingStars: View? = null,
            ratingCount: View? = null,
            infoText: View? = null,
            productSource: View? = null
    ) {
        // Setting a content id makes the placeholder display the view with that id in its own
        // position, so the spec decides which view appears in each slot.
        bottomRightInfo.setContentId(spec.bottomRightInfo)
        bottomLeftInfo.setContentId(spec.bottomLeftInfo)
        bottomCenterInfo.setContentId(spec.bottomCenterInfo)

        // Null views are skipped. GONE is used rather than INVISIBLE, so hidden views take no
        // layout space.
        likeCount?.visibility = if (spec.showLikeCount) View.VISIBLE else View.GONE
        ratingStars?.visibility = if (spec.showRatingStars) View.VISIBLE else View.GONE
        ratingCount?.visibility = if (spec.showRatingCount) View.VISIBLE else View.GONE
        // The info text follows the sold-quantity flag, not a flag of its own.
        infoText?.visibility = if (spec.showSoldQuantity) View.VISIBLE else View.GONE
        productSource?.visibility = if (spec.showProductSource) View.VISIBLE else View.GONE
    }


}
