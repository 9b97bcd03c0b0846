/*
 * Wraps a coupon repository with fixed query arguments and attaches the cookie manager's user
 * cookies to the calls that read or change the current user's coupons. One instance is shared
 * through the companion's getInstance, so the repository and cookie manager given after the first
 * creation are ignored. The two listing calls turn a failed Result into null, while acquireCoupons
 * hands the Result back unchanged so callers can inspect the failure.
 */
package com.yahoo.mobile.client.android.mcs.network

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.mcs.model.AcquireCouponResult
import com.yahoo.mobile.client.android.mcs.model.CouponResult
import com.yahoo.mobile.client.android.mcs.network.repository.MCSCouponRepository

@StabilityInferred(parameters = 0)
class MCSUserCouponManager(
    private val repository: MCSCouponRepository,
    private val cookieManager: MCSShoppingCookieManager
) {
    companion object {

        @Volatile
        private var INSTANCE: MCSUserCouponManager? = null
        fun getInstance(
            repository: MCSCouponRepository,
            cookieManager: MCSShoppingCookieManager
        ): MCSUserCouponManager {
            // read the volatile field once before falling back to the locked check
            val i = INSTANCE
            // The lock is only taken while INSTANCE is still null; inside it the field is read
            // again because another thread may have set it while this one waited.
            return i ?: synchronized(this) {
                val instance = INSTANCE
                instance ?: MCSUserCouponManager(repository, cookieManager).also { INSTANCE = it }
            }
        }
    }

    /**
     * Always reads from offset 0 with only the ACQUIRABLE status and sends no user cookies, so the
     * list does not depend on who is logged in.
     */
    suspend fun getAcquirableCoupons(count: Int): CouponResult? {
        return repository.getAcquirableCoupons(
            offset = 0,
            limit = count,
            couponStatus = "ACQUIRABLE"
        ).getOrNull()
    }


    /**
     * Fetches one fixed page of 100 from offset 0, so any coupon past the hundredth in the three
     * listed statuses is not returned.
     */
    suspend fun getAcquiredCoupons(): CouponResult? {
        return repository.getCurrentUserCoupons(
            cookies = cookieManager.getUserCookies(),
            offset = 0,
            limit = 100,
            status = setOf(
                "PREDATED",
                "NEVER_REDEEMED",
                "TOTALLY_REDEEMED"
            )
        ).getOrNull()
    }

    suspend fun acquireCoupons(campaignId: String, viewCode: String?): Result<AcquireCouponResult> {
        return repository.acquireCoupon(
            cookies = cookieManager.getUserCookies(),
            campaignId = campaignId,
            viewCode = viewCode
        )
    }

}
