/*
 * Logs a recommended-coupon impression through the fragment's yi13nSender each time the partner
 * product adapter binds a coupon, sending the same coupon id, title, provider name and price
 * fields.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.fragment

import com.yahoo.mobile.client.android.abu.monocle_helper.ui.partner.PartnerProductAdapter
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct

internal class RecommendCouponBindListener(
    private val fragment: PriceComparisonFragment
) : PartnerProductAdapter.OnCouponBindListener {

    override fun onBind(product: MNCPriceCompareProduct, couponId: String) {
        fragment.yi13nSender.logRecommendCouponImpression(
            couponId,
            product.title,
            product.providerName,
            product.price
        )
    }
}
