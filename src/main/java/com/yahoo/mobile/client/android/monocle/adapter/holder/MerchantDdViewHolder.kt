/*
 * Holds a merchant row built over a given view, whose MerchantDdView holds the merchant data.
 * setPromotion rebuilds that data with a new promotion title and swaps the promotion and counter
 * views.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.view.MerchantDdView

class MerchantDdViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val merchantDdView: MerchantDdView by lazy { view.findViewById(R.id.ymnc_merchant_dd) }

    init {
        // Reading merchantDdView here resolves its lazy lookup during construction rather than on
        // first use.
        eventHub {
            setClickableViews(
                itemView,
                merchantDdView.likeButton,
                merchantDdView.moreButton,
            )
        }
    }

    val merchant: MNCSeller?
        get() = merchantDdView.merchant

    fun setPromotion(promotionTitle: String?) {
        // Nothing changes while the view holds no merchant; otherwise a copy carrying the new
        // title is rebound to the view.
        merchant?.copy(promotionTitle = promotionTitle)?.let { merchant ->
            merchantDdView.setData(merchant)
            val hasPromotion = !promotionTitle.isNullOrEmpty()
            merchantDdView.promotionView?.apply {
                if (hasPromotion) {
                    titleView.text = promotionTitle
                }
                visibility = if (hasPromotion) View.VISIBLE else View.GONE
            }
            // A null or empty title hides the promotion and shows the counter, while a title such
            // as "Sale" does the reverse.
            merchantDdView.counterView.visibility = if (hasPromotion) View.GONE else View.VISIBLE
        }
    }
}
