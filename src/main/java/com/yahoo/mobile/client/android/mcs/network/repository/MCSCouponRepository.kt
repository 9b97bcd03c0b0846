/*
 * Fetches the signed-in user's coupons and the coupons open to acquire, and acquires a coupon,
 * using three injected services. Each public call returns a Result from runCatching, so thrown
 * exceptions and null responses (through !!) become failures. Both listing calls pass their
 * CouponResult through appendCouponImageToResult. That helper asks the GraphQL service for images
 * and attaches them, and a failed image request leaves the coupons without images.
 */
package com.yahoo.mobile.client.android.mcs.network.repository

import androidx.annotation.IntRange
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.mcs.model.AcquireCouponResult
import com.yahoo.mobile.client.android.mcs.model.CouponImagesItem
import com.yahoo.mobile.client.android.mcs.model.CouponResult
import com.yahoo.mobile.client.android.mcs.model.ECCoupon
import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLBodyBuilder
import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLService
import com.yahoo.mobile.client.android.mcs.network.mapi.AccountCouponService
import com.yahoo.mobile.client.android.mcs.network.mapi.ShoppingMAPIService
import com.yahoo.mobile.client.android.mcs.network.service.MCSAPIServiceProvider

@StabilityInferred(parameters = 1)
class MCSCouponRepository(
    private val mapiService: ShoppingMAPIService,
    private val couponService: AccountCouponService,
    private val graphQLServiceProvider: MCSAPIServiceProvider<MCSGraphQLService>
) {

    suspend fun getCurrentUserCoupons(
        cookies: String,
        offset: Int,
        @IntRange(from = 0, to = 100) limit: Int,
        status: Set<String>?
    ): Result<CouponResult> {
        return runCatching {
            // A null status set sends a null filter; {"A","B"} is sent as "A,B".
            val statusRequest = status?.joinToString(",")
            // The limit is capped at MY_COUPON_CHECK_LIMIT, so a request for 250 asks for 100.
            val result = couponService.getMyCoupons(
                cookies, statusRequest, offset, minOf(MY_COUPON_CHECK_LIMIT, limit), "acquireStatus"
            )
            appendCouponImageToResult(result!!)
        }
    }

    suspend fun getAcquirableCoupons(
        @IntRange(from = 0) offset: Int,
        limit: Int,
        couponStatus: String
    ): Result<CouponResult> {
        return runCatching {
            val filter = "ACQUIRABLE"
            val coverage = listOf("ALL", "APP")
            // Coverage is sent as "ALL,APP", and the filter is always "ACQUIRABLE".
            val result = mapiService.getCouponsV2(
                null,
                "ALL",
                coverage.joinToString(","),
                couponStatus,
                offset,
                limit,
                "-viewOrder,+redeemEndTs",
                null,
                null,
                filter
            )
            appendCouponImageToResult(result!!)
        }
    }

    suspend fun acquireCoupon(
        cookies: String,
        campaignId: String,
        viewCode: String?
    ): Result<AcquireCouponResult> {
        return runCatching {
            return@runCatching couponService.acquireCoupon(
                cookies,
                campaignId,
                viewCode
            )!!
        }
    }

    private suspend fun appendCouponImageToResult(
        couponResult: CouponResult
    ): CouponResult {
        // An empty coupon list returns at once and makes no image request.
        if (couponResult.coupons.isEmpty()) {
            return couponResult
        }
        // A failed or empty image lookup leaves the result untouched. Items missing a couponId map
        // under the empty string, and associate keeps the last item for a repeated key.
        getCouponImages(couponResult.coupons).getOrNull()?.takeIf {
            it.isNotEmpty()
        }?.associate {
            it.couponId.orEmpty() to it.urls.orEmpty()
        }?.let {
            couponResult.appendImages(it)
        }
        return couponResult
    }

    private suspend fun getCouponImages(
        coupons: List<ECCoupon>
    ): Result<List<CouponImagesItem>> {
        return runCatching {
            // Coupons without a campaignId are left out of the comma-joined id list.
            val couponIds = coupons.mapNotNull {
                it.campaignId
            }.joinToString(",")
            val body = MCSGraphQLBodyBuilder()
                .add("limit", 5)
                .add("couponIds", couponIds)
                .build()
            // A null response or a null image list gives an empty list instead of a failure.
            graphQLServiceProvider.provideService().getCouponImages(body)?.couponImages.orEmpty()
        }
    }

    companion object {
        /**
         * This is the upper bound applied to the limit in getCurrentUserCoupons.
         */
        const val MY_COUPON_CHECK_LIMIT = 100
    }
}
