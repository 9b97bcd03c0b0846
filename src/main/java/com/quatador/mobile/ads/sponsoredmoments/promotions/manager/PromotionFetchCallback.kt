/*
 * Callback contract for a promotion fetch: a success hands over the Promotion, a failure hands
 * over a PromotionServiceError.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.manager

import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion
import com.quatador.mobile.ads.sponsoredmoments.promotions.status.PromotionServiceError

interface PromotionFetchCallback {
    fun onPromoFetched(promotion: Promotion)
    fun onPromoError(error: PromotionServiceError)
}
