package com.quatador.mobile.ads.sponsoredmoments.promotions.view

import android.view.View
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion
import com.quatador.mobile.ads.sponsoredmoments.promotions.placement.PromotionPlacement

/**
 * Routes promo card call-to-action clicks to the registered promotion event listener, or
 * falls back to the card's own click handling when no listener is attached.
 */
class PromoCardClickListener(
    private val card: PromoCardView,
    private val promotion: Promotion?,
) : View.OnClickListener {
    /**
     * CTA clicks report a CTA event; whole-card clicks go through PromoListClickListener with a
     * plain click event.
     */
    override fun onClick(v: View) {
        val listener = card.promotionEventListener?.get()
        if (listener != null) {
            listener.onPromotionEvent(PromotionPlacement.PromotionEvent.PROMOTION_CTA_BUTTON_CLICKED, promotion)
        } else {
            // Fallback also covers a listener that has been garbage collected.
            card.handleClick(card.context, promotion)
        }
    }
}
