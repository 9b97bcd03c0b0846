/*
 * Supplies canned Shopping MAPI results for coupons and tokens. Each method names one JSON asset,
 * loads its text through the injected loader, and lets a shared, lazily created Gson map it onto
 * the return type.
 */
package com.yahoo.mobile.client.android.mcs.network.service.mock

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.mcs.model.CouponResult
import com.yahoo.mobile.client.android.mcs.model.ShpToken
import com.yahoo.mobile.client.android.mcs.network.mapi.ShoppingMAPIService

class MockShoppingMAPIService(private val jsonAssetLoader: JsonAssetLoader): ShoppingMAPIService {

    private val gson by lazy{
        Gson()
    }

    override suspend fun getCouponsV2(
        ids: String?,
        userTags: String?,
        deviceTags: String?,
        status: String?,
        offset: Int?,
        limit: Int?,
        sort: String?,
        group: String?,
        viewCode: String?,
        type: String?
    ): CouponResult {
        // Filtering, sorting and paging arguments do not narrow the fixture, so callers get
        // whatever CouponResult the asset describes.
        val json = "api_promotionService_v2_coupons.json"
        val couponResult = jsonAssetLoader.loadJsonStringFromAsset(json)

        val couponType = object : TypeToken<CouponResult>() {}.type

        return gson.fromJson(couponResult, couponType)
    }
    override suspend fun getToken(cookie: String?): ShpToken {
        val json = "get_v1_auth_service_token.json"
        val shpToken = jsonAssetLoader.loadJsonStringFromAsset(json)

        val shpTokenType = object : TypeToken<ShpToken>() {}.type

        return gson.fromJson(shpToken, shpTokenType)
    }
}
