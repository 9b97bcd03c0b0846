package com.quatador.mobile.ads.sponsoredmoments.promotions.view

import android.view.View
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion
import com.quatador.mobile.ads.sponsoredmoments.promotions.placement.PromotionPlacement

/**
 * Routes banner clicks to the registered promotion event listener, or
 * falls back to the banner's own click handling when no listener is attached.
 */
class BannerClickListener(
    private val banner: BannerView,
    private val promotion: Promotion?,
) : View.OnClickListener {
    /**
     * Reports a whole-banner click, unlike the CTA path that reports a CTA button click.
     */
    override fun onClick(v: View) {
        val listener = banner.promotionEventListener?.get()
        if (listener != null) {
            listener.onPromotionEvent(PromotionPlacement.PromotionEvent.PROMOTION_CLICKED, promotion)
        } else {
            // Fallback also applies once the weakly held listener has been collected.
            banner.handleClick(banner.context, promotion)
        }
    }
}
