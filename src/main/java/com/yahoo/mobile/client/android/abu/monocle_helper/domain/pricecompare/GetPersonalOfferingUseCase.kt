/*
 * Turns the repository's personal offers into shopping products that each carry a dynamic coupon.
 * A failed fetch gives an empty list instead of an exception. It does not switch to Dispatchers.IO
 * itself, unlike the other use cases here.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.domain.pricecompare

import com.yahoo.mobile.client.android.abu.monocle_helper.repository.PriceComparisonRepository
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCDynamicCoupon
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class GetPersonalOfferingUseCase(
    private val priceComparisonRepository: PriceComparisonRepository =
        PriceComparisonRepository(),
) {
    /**
     * couponText is appended after the redeem amount in every coupon title.
     */
    suspend operator fun invoke(couponText: String): List<MNCProduct> {
        return runCatching { priceComparisonRepository.getPersonalOffer() }
            .getOrDefault(emptyList())
            .map { coupon ->
                MNCProduct.buildProduct {
                    setId(coupon.productId)
                    setProperty(MNCProperty.Shopping)
                    setTitle(coupon.productTitle)
                    setItemUrl(coupon.itemUrl)
                    setImageUrl(coupon.imageUrl)
                    setCurrentPrice(coupon.price)
                    // The title is a literal "$", then the amount, then couponText; redeemAmt 100
                    // with " off" gives "$100 off".
                    setDynamicCoupon(
                        MNCDynamicCoupon(
                            productId = coupon.productId,
                            couponTitle = "$${coupon.redeemAmt}$couponText",
                            status = coupon.couponStatus.toMNCCouponState(),
                        ),
                    )
                }
            }
    }
}
