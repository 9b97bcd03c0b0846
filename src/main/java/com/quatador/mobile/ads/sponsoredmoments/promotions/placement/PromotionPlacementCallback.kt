package com.quatador.mobile.ads.sponsoredmoments.promotions.placement

import android.view.View

import com.quatador.mobile.ads.sponsoredmoments.promotions.status.PromotionServiceError

/**
 * Promotions are delivered on the thread that produced them, which may be the IO thread when the
 * promotion comes from a direct fetch.
 */
interface PromotionPlacementCallback {
    /**
     * Called when the promotion view has been created and is ready to be displayed.
     *
     * @param promoView
     * The view holding the promotion
     */
    fun onPromoReady(promoView: View)

    fun onPromoError(error: PromotionServiceError)
}
