/*
 * Retrofit suspend calls for member, reward, deal, targeting and config data, each returning a
 * nullable model. Some calls take the raw Cookie header value as an argument, and
 * getUserTargetings accepts null for it, which Retrofit then leaves out of the request.
 * Body-taking calls accept a JsonObject, such as the one MCSGraphQLBodyBuilder.build produces with
 * its single variables member.
 */
package com.yahoo.mobile.client.android.mcs.network.gql

import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.mcs.model.DailyDeals
import com.yahoo.mobile.client.android.mcs.model.HotKeyword
import com.yahoo.mobile.client.android.mcs.model.MCSCampaignData
import com.yahoo.mobile.client.android.mcs.model.MCSCouponImages
import com.yahoo.mobile.client.android.mcs.model.MCSRewardPointOverviewData
import com.yahoo.mobile.client.android.mcs.model.MemberInfoResult
import com.yahoo.mobile.client.android.mcs.model.RemoteConfigsData
import com.yahoo.mobile.client.android.mcs.model.RewardInfoResult
import com.yahoo.mobile.client.android.mcs.model.RewardShop
import com.yahoo.mobile.client.android.mcs.model.ShpUserTargeting
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Paths starting with a slash resolve from the host root, while those without one, such as
 * hotKeywords and rewardShop, resolve relative to the base URL's path, so the two forms differ
 * once the base URL has a path.
 */
interface MCSGraphQLService {
    /**
     * POST methods without a Body parameter, such as getRemoteConfigs, send an empty request body.
     */
    @POST("/app/mcs/v1/mcsMemberInfo")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun getMemberInfo(@Header("Cookie") cookie: String): MemberInfoResult?

    @POST("/app/mcs/v1/mcsRemoteConfigs")
    suspend fun getRemoteConfigs(): RemoteConfigsData?

    @POST("/app/sas/v1/todayDeals")
    suspend fun getDailyDeals(@Body body: JsonObject): DailyDeals?

    @POST("/app/sas/v1/couponImages")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun getCouponImages(@Body body: JsonObject): MCSCouponImages?

    @POST("/app/store/v1/rewardPointOverview")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun getRewardPointOverview(@Header("Cookie") cookie: String): MCSRewardPointOverviewData?

    @POST("/app/sas/v1/userTargeting")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun getUserTargetings(@Header("Cookie") cookie: String?, @Body body: JsonObject): ShpUserTargeting?

    @GET("app/sas/v1/hotKeywords")
    suspend fun getHotKeyword(): HotKeyword?

    @GET("app/mcs/v1/rewardShop")
    suspend fun getRewardShop(): RewardShop?

    @POST("app/mcs/v1/rewardInfo")
    suspend fun getRewardInfo(): RewardInfoResult?

    @POST("app/mcs/v1/mcsCampaign")
    suspend fun getCampaign(): MCSCampaignData?

    @POST("/app/mcs/v1/userTargeting")
    @Headers("Content-Type:application/json;charset=UTF-8")
    suspend fun getMcsUserTargetingBanner(@Header("Cookie") cookie: String): ShpUserTargeting?
}
