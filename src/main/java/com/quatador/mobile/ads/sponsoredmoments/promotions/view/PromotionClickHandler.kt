package com.quatador.mobile.ads.sponsoredmoments.promotions.view

import android.view.View
import android.widget.ImageView
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion
import com.quatador.mobile.ads.sponsoredmoments.promotions.placement.PromotionPlacement
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozylandFragment

/**
 * Shared click listener for several call sites.
 *
 * @property kind selects the handler body (0 = banner call-to-action click).
 * @property target banner view or fragment the click logic operates on.
 * @property payload promotion or image view captured for the action.
 */
class PromotionClickHandler(
    private val kind: Int,
    private val target: Any,
    private val payload: Any?,
) : View.OnClickListener {
    /**
     * kind must match the shapes of target and payload; a mismatch fails with ClassCastException
     * at click time, not at construction.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // When a listener is registered it fully replaces the banner's own click handling;
                // only one of the two runs.
                val banner = target as BannerView
                val promotion = payload as Promotion?
                val listener = banner.promotionEventListener?.get()
                if (listener != null) {
                    listener.onPromotionEvent(PromotionPlacement.PromotionEvent.PROMOTION_CTA_BUTTON_CLICKED, promotion)
                } else {
                    // Reached both when no listener was set and when the weak reference has been
                    // cleared.
                    banner.handleClick(banner.context, promotion)
                }
            }
            else -> CozylandFragment.onBackToTopClick(
                target as CozylandFragment,
                payload as ImageView,
                v,
            )
        }
    }
}
