/*
 * Declares the bind contract and a factory that picks the PromotionView subclass from the offer's
 * render type and the promotion format.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.quatador.mobile.ads.sponsoredmoments.promotions.config.PromotionConfig
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion

interface PromotionViewFactory {
    fun bind(
        mainContainer: ViewGroup?,
        promotion: Promotion?,
        promotionLayout: View
    ): View

    companion object {
        fun createPromotionView(
            context: Context,
            promotion: Promotion,
            mPromotionConfig: PromotionConfig?
        ): PromotionView {
            return when {
                // Kotlin's String?.equals is false for a null render type or offer, and it
                // compares case-sensitively.
                promotion.offer?.renderType.equals("native-apps-card") -> PromoCardView(
                    context,
                    mPromotionConfig
                )
                // The card check runs first, so a card render type wins even when the format is
                // BANNER.
                promotion.offer?.renderType.equals("native-apps-promo-banner") || promotion.format == PromotionFormat.Format.BANNER.type -> BannerView(
                    context,
                    mPromotionConfig
                )
                else -> PromotionView(context, mPromotionConfig)
            }
        }
    }
}
