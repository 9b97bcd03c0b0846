/*
 * Retrofit suspend call for flash-sale activities: the activity group and two inclusion flags are
 * fixed in the path's query string, while limit, combo and draft flags are appended per call.
 */
package com.yahoo.mobile.client.android.mcs.network.flashsale

import com.yahoo.mobile.client.android.mcs.model.FlashSaleActivities
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface FlashSaleService {

    @Headers("Content-Type:application/json;charset=UTF-8")
    @GET("/api/rushbuy/v1/activities?actGroupId=shopping_hourly_sale&isShp2ItemIncluded=1&isYahooMediaItemIncluded=1")
    suspend fun getFlashSaleActivities(
        @Query("limit") limit: Int,
        @Query("isComboItemIncluded") isComboItemIncluded: Int,
        @Query("isDraft") isDraft: Int
    ): FlashSaleActivities?
}
