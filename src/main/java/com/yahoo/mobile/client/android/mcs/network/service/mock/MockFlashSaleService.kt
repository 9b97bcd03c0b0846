/*
 * Stands in for the flash sale API by returning activities parsed by Gson from a bundled JSON
 * asset, with no network involved.
 */
package com.yahoo.mobile.client.android.mcs.network.service.mock

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.mcs.model.FlashSaleActivities
import com.yahoo.mobile.client.android.mcs.network.flashsale.FlashSaleService

internal class MockFlashSaleService(private val jsonAssetLoader: JsonAssetLoader) :
    FlashSaleService {

    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * Limit, combo and draft flags are ignored, so every call yields the same activities however
     * many or whichever kind are asked for.
     */
    override suspend fun getFlashSaleActivities(
        limit: Int,
        isComboItemIncluded: Int,
        isDraft: Int
    ): FlashSaleActivities {
        val jsonString = jsonAssetLoader.loadJsonStringFromAsset("rushbuy_v1_activities.json")
        return gson.fromJson(jsonString, object: TypeToken<FlashSaleActivities>() {}.type)
    }

}
