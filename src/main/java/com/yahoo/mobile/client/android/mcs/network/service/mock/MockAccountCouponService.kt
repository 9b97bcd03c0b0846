/*
 * Stands in for the account coupon API by answering each call with a canned JSON asset, parsed by
 * Gson into the same result types the real service returns, so callers can switch between the two
 * without changes.
 */
package com.yahoo.mobile.client.android.mcs.network.service.mock

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.mcs.model.AcquireCouponResult
import com.yahoo.mobile.client.android.mcs.model.CouponResult
import com.yahoo.mobile.client.android.mcs.network.mapi.AccountCouponService

internal class MockAccountCouponService(private val jsonAssetLoader: JsonAssetLoader) :
    AccountCouponService {

    /**
     * Created on first use and then reused for every parse in this instance.
     */
    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * The cookie, campaign and view code are ignored; every call returns the same asset contents.
     */
    override suspend fun acquireCoupon(
        cookie: String?,
        campaignId: String?,
        viewCode: String?
    ): AcquireCouponResult {
        val jsonString = jsonAssetLoader.loadJsonStringFromAsset("post_accountService_v1_coupons.json")
        // The anonymous TypeToken subclass tells Gson the full target type to build from the text.
        return gson.fromJson(jsonString, object: TypeToken<AcquireCouponResult>() {}.type)
    }

    override suspend fun getMyCoupons(
        cookie: String,
        status: String?,
        offset: Int?,
        limit: Int?,
        expandFields: String?
    ): CouponResult {
        val jsonString = jsonAssetLoader.loadJsonStringFromAsset("get_accountService_v1_coupons.json")
        return gson.fromJson(jsonString, object: TypeToken<CouponResult>() {}.type)
    }
}
