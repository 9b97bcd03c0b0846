package com.quatador.mobile.ads.sponsoredmoments.promotions.view

import android.view.View
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion
import com.quatador.mobile.ads.sponsoredmoments.promotions.placement.PromotionPlacement
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.promobanner.PromoBannerAdapter

/**
 * Shared click listener for promo cards and promo banner items.
 *
 * @property kind selects the handler body (0 = promo card click).
 * @property target view supplying the listener or holder state.
 * @property source promotion or adapter for the action.
 */
class PromoListClickListener(
    private val kind: Int,
    private val target: Any,
    private val source: Any?,
) : View.OnClickListener {
    /**
     * Casts depend on kind; a mismatched target or source fails with ClassCastException when
     * clicked.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val card = target as PromoCardView
                val promotion = source as Promotion?
                val listener = card.promotionEventListener?.get()
                // A registered listener takes over entirely; the card's own handling then never
                // runs.
                if (listener != null) {
                    listener.onPromotionEvent(PromotionPlacement.PromotionEvent.PROMOTION_CLICKED, promotion)
                } else {
                    card.handleClick(card.context, promotion)
                }
            }
            else -> PromoBannerAdapter.onPromoBannerClicked(
                target as PromoBannerAdapter.PromoBannerViewHolder,
                source as PromoBannerAdapter,
                v,
            )
        }
    }
}
