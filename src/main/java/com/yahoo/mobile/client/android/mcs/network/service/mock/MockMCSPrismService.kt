/*
 * Returns canned Prism responses. Each of the two methods reads its own fixed JSON asset through
 * the injected loader and converts it with a lazily created Gson into the declared model type.
 * Paging values such as offset and limit do not change the items returned.
 */
package com.yahoo.mobile.client.android.mcs.network.service.mock

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.mcs.model.MCSPersonalInformation
import com.yahoo.mobile.client.android.mcs.model.YouMayLikePrismItems
import com.yahoo.mobile.client.android.mcs.network.prism.MCSPrismService

class MockMCSPrismService(private val jsonAssetLoader: JsonAssetLoader) : MCSPrismService {

    private val gson by lazy {
        Gson()
    }

    override suspend fun getPersonalInformation(
        cookie: String,
        property: String?,
        fields: String?
    ): MCSPersonalInformation {
        val json = jsonAssetLoader.loadJsonStringFromAsset("prism_v2_personalInformation.json")
        val type = object : TypeToken<MCSPersonalInformation>(){}.type
        return gson.fromJson(json, type)
    }

    override suspend fun getYouMayLikeItems(
        cookie: String?,
        property: String?,
        stream: String?,
        offset: Int,
        limit: Int,
        module: String?,
        shpIncludeComboPack: Int,
        shpIncludeSas: Boolean
    ): YouMayLikePrismItems {
        // The same stream fixture is parsed whichever module or stream is requested.
        val json = jsonAssetLoader.loadJsonStringFromAsset("prism_v2_streamWithAds.json")
        val type = object : TypeToken<YouMayLikePrismItems>(){}.type
        return gson.fromJson(json, type)
    }
}
