package com.yahoo.mobile.client.android.mcs.network.mapi

import com.yahoo.mobile.client.android.mcs.model.AcquireCouponResult
import com.yahoo.mobile.client.android.mcs.model.CouponResult

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

@Suppress("unused")
interface AccountCouponService {
    /**
     * MAPI GET coupons for user
     *
     * @param cookie cookie that is used to do API calls
     * @param status type
     * @param offset start from 0
     * @param limit maximum number of coupons to return
     * @param expandFields extra fields to expand in the result
     *
     * @return returns [CouponResult]
     *
     */
    @GET("/api/accountService/v1/coupons")
    @Headers(
        "Content-Type:application/json;charset=UTF-8",
    )
    suspend fun getMyCoupons(
        @Header("Cookie") cookie: String,
        @Query("status") status: String?,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
        @Query("expandFields") expandFields: String?
    ): CouponResult?

    /**
     * MAPI acquireCoupon for user
     *
     * @param cookie cookie that is used to do API calls
     * @param campaignId campaign Id
     * @param viewCode view code
     *
     * @return returns [AcquireCouponResult]
     *
     */
    @POST("/api/accountService/v1/coupons")
    suspend fun acquireCoupon(
        @Header("Cookie") cookie: String?,
        @Query("campaignId") campaignId: String?,
        @Query("viewCode") viewCode: String?
    ): AcquireCouponResult?
}
