package com.yahoo.mobile.client.android.mcs.network.mapi

import androidx.annotation.IntRange

import com.yahoo.mobile.client.android.mcs.model.CouponResult
import com.yahoo.mobile.client.android.mcs.model.ShpToken

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

@Suppress("unused")
interface ShoppingMAPIService {
    /**
     * Get coupons list from shp.
     *
     * @param ids the comma separated array of the coupon record ids
     * @param userTags the comma separated array of user level tags
     * @param deviceTags the comma separated array of device level tags
     * @param status type
     * @param offset start from 0
     * @param limit maximum number of coupons to return
     * @param sort sort order
     * @param group group parameter
     * @param viewCode viewCode
     * @param type coupon type
     *
     * @return returns [CouponResult]
     *
     */
    @GET("/api/promotionService/v2/coupons")
    @Headers(
        "Content-Type:application/json;charset=UTF-8",
    )
    suspend fun getCouponsV2(
        @Query("ids") ids: String?,
        @Query("userTags") userTags: String?,
        @Query("deviceTags") deviceTags: String?,
        @Query("status") status: String?,
        @Query("offset") @IntRange(from = 0) offset: Int?,
        @Query("limit") limit: Int?,
        @Query("sort") sort: String?,
        @Query("group") group: String?,
        @Query("viewCode") viewCode: String?,
        @Query("type") type: String?
    ): CouponResult?

    /**
     * Use shp service to get token
     */
    @GET("/v1/auth/service/token")
    @Headers(
        "Content-Type:application/json;charset=UTF-8"
    )
    suspend fun getToken(
        @Header("Cookie") cookie: String?
    ): ShpToken?
}
