/*
 * Serves each MCSGraphQLService call from a fixed JSON asset instead of a network request. Every
 * method passes one asset name to the injected JsonAssetLoader and parses the returned text with a
 * shared Gson into the method's declared result type. getMemberInfo is the only method whose
 * outcome also depends on state outside its asset, a stored preference flag. No call order is
 * required, and the only state the methods share is the lazily built Gson.
 */
package com.yahoo.mobile.client.android.mcs.network.service.mock

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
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
import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLService
import com.yahoo.mobile.client.android.mcs.preference.CoreSharedPreferenceManager

/**
 * The loader is the sole source of response bodies, so swapping it, for example in tests, changes
 * every fixture this class returns.
 */
class MockMCSGraphQLService(private val jsonAssetLoader: JsonAssetLoader) : MCSGraphQLService {

    /**
     * The Gson instance is built on the first call that parses JSON and then reused by all
     * methods. Kotlin's default lazy initialization is synchronized, so concurrent coroutines
     * share one instance.
     */
    private val gson by lazy {
        Gson()
    }

    override suspend fun getCampaign(): MCSCampaignData {
        val json = jsonAssetLoader.loadJsonStringFromAsset("app_mcs_v1_mcsCampaign.json")
        // The anonymous TypeToken subclass records the target type for Gson, and each method
        // repeats this pattern with its own result type.
        val type = object : TypeToken<MCSCampaignData>() {}.type
        return gson.fromJson(json, type)
    }

    override suspend fun getCouponImages(body: JsonObject): MCSCouponImages {
        val json = jsonAssetLoader.loadJsonStringFromAsset("app_sas_v1_couponImages.json")
        val type = object : TypeToken<MCSCouponImages>() {}.type
        return gson.fromJson(json, type)
    }

    override suspend fun getDailyDeals(body: JsonObject): DailyDeals {
        val json = jsonAssetLoader.loadJsonStringFromAsset("app_sas_v1_todayDeals.json")
        val type = object : TypeToken<DailyDeals>() {}.type
        return gson.fromJson(json, type)
    }

    override suspend fun getHotKeyword(): HotKeyword {
        val json = jsonAssetLoader.loadJsonStringFromAsset("app_sas_v1_hotKeywords.json")
        val type = object : TypeToken<HotKeyword>() {}.type
        return gson.fromJson(json, type)
    }

    /**
     * This method shares its result type with getUserTargetings but reads a different asset, so
     * the two return separate fixtures.
     */
    override suspend fun getMcsUserTargetingBanner(cookie: String): ShpUserTargeting {
        val json = jsonAssetLoader.loadJsonStringFromAsset("app_mcs_v1_userTargeting.json")
        val type = object : TypeToken<ShpUserTargeting>() {}.type
        return gson.fromJson(json, type)
    }

    override suspend fun getMemberInfo(cookie: String): MemberInfoResult {
        // When the preference reports false, no asset is read and the caller gets a
        // MemberInfoResult built with null, so callers must handle that case.
        return if (CoreSharedPreferenceManager.isLinkedUniopen()) {
            val json = jsonAssetLoader.loadJsonStringFromAsset("app_mcs_v1_mcsMemberInfo.json")
            val type = object : TypeToken<MemberInfoResult>() {}.type
            gson.fromJson(json, type)
        } else {
            MemberInfoResult(null)
        }
    }

    override suspend fun getRemoteConfigs(): RemoteConfigsData {
        val json = jsonAssetLoader.loadJsonStringFromAsset("api_mcs_v1_remoteConfigs.json")
        val type = object : TypeToken<RemoteConfigsData>() {}.type
        return gson.fromJson(json, type)
    }

    override suspend fun getRewardInfo(): RewardInfoResult {
        val json = jsonAssetLoader.loadJsonStringFromAsset("app_mcs_v1_rewardInfo.json")
        val type = object : TypeToken<RewardInfoResult>() {}.type
        return gson.fromJson(json, type)
    }

    override suspend fun getRewardPointOverview(cookie: String): MCSRewardPointOverviewData {
        val json = jsonAssetLoader.loadJsonStringFromAsset("app_store_v1_rewardPointOverview.json")
        val type = object : TypeToken<MCSRewardPointOverviewData>() {}.type
        return gson.fromJson(json, type)
    }

    override suspend fun getRewardShop(): RewardShop {
        val json = jsonAssetLoader.loadJsonStringFromAsset("app_mcs_v1_rewardShop.json")
        val type = object : TypeToken<RewardShop>() {}.type
        return gson.fromJson(json, type)
    }

    override suspend fun getUserTargetings(
        cookie: String?,
        body: JsonObject
    ): ShpUserTargeting {
        val json = jsonAssetLoader.loadJsonStringFromAsset("app_sas_v1_userTargeting.json")
        val type = object : TypeToken<ShpUserTargeting>() {}.type
        return gson.fromJson(json, type)
    }
}
